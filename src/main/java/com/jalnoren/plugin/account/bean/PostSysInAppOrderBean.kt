package com.jalnoren.plugin.account.bean

import com.google.gson.annotations.SerializedName

/**
 * Describe:删除应用内支付订单信息
 */
data class PostSysInAppOrderBean(
    /**
     * 所有要删除的商品id（sku）
     */
    @SerializedName("GoodIdent")
    val goodIdents: List<String>,
    /**
     * 包名
     */
    @SerializedName("AppName")
    val appName: String,
    /**
     * 电话号码
     */
    @SerializedName("Phone")
    val phone: String,
    /**
     * 单位类型
     */
    @SerializedName("OrderType")
    val orderType: String,
    /**
     * 渠道号
     */
    @SerializedName("Channel")
    val channel: String
)
