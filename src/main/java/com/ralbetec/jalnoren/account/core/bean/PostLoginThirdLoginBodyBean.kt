package com.ralbetec.jalnoren.account.core.bean

import com.google.gson.annotations.SerializedName

/**
 * Forms the third_login object nested in the login body. token and openId may be null, but third
 * and unionId are required.
 */
data class PostLoginThirdLoginBodyBean(
    val third: String,
    @SerializedName("token")
    val token: String?,
    @SerializedName("open_id")
    val openId: String?,
    @SerializedName("union_id")
    val unionId: String
)
