package com.ralbetec.jalnoren.agreement.core.bean

import com.google.gson.annotations.SerializedName

/**
 * 协议数据实体类 - 对应API返回的数据
 */
data class AgreementDataBean(
    /**
     * 协议名称
     */
    @SerializedName("name")
    val name: String?,
    
    /**
     * 协议内容
     */
    @SerializedName("content")
    val content: String?,
    
    @SerializedName("protocol")
    val protocol: String?
)
