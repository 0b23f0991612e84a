package com.jalnoren.plugin.account.bean

/**
 * Describe:用于下单的数据类
 */
data class InAppOrderBean(val sku: String, val osku: String)
