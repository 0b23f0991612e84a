package com.jalnoren.plugin.shanyan.bean

import com.google.gson.annotations.SerializedName

/**
 * 闪验sdk返回信息
 * @ClassName OneKeyLoginInfoBean
 */
data class OneKeyLoginInfoBean(
        @SerializedName("innerCode")
        val innerCode: Int,
        @SerializedName("innerDesc")
        val innerDesc: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("number")
        val number: String,
        @SerializedName("protocolName")
        val protocolName: String,
        @SerializedName("protocolUrl")
        val protocolUrl: String,
        @SerializedName("telecom")
        val telecom: String
) {
}
