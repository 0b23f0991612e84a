package com.ralbetec.jalnoren.agreement.core.bean

import com.google.gson.annotations.SerializedName

/**
 * 协议类型信息实体类
 */
data class ProtocolInfoBean(
    @SerializedName("id")
    val idValue: String,

    @SerializedName("url")
    val url: String,

    @SerializedName("type")
    val typeText: String,

    @SerializedName("starttime")
    val startTime: String
)
