package com.ralbetec.jalnoren.account.core.base

import com.google.gson.annotations.SerializedName

/**
 * 第三方绑定信息Bean
 */
data class BindThirdAccountDetailBean(
    @SerializedName("open_id")
    val openId: String?,
    @SerializedName("union_id")
    val unionId: String,
    val nickname: String?,
    val avatar: String?,
    @SerializedName("access_token")
    val accessToken: String?,
    val status: String?,

    )
