/*
 * Gson envelope for a server reply: status code, message text and a list of typed items.
 */
package com.ralbetec.jalnoren.agreement.core.bean

import com.google.gson.annotations.SerializedName

/**
 * 基础网络响应实体类
 */
class BaseNetBean<T> {
    /**
     * 请求状态
     */
    @SerializedName("status")
    var status: String? = null
    
    /**
     * 请求描述
     */
    @SerializedName("info")
    var info: String? = null
    
    /**
     * 返回数据列表
     */
    @SerializedName("data")
    var data: List<T>? = null
    
    fun isSuccess(): Boolean {
        // Only the exact string "1" counts as success; null, "0" or "01" all fail.
        return status != null && "1" == status
    }
}
