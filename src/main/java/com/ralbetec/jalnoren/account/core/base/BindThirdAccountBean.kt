package com.ralbetec.jalnoren.account.core.base

/**
 * 第三方绑定信息Bean
 */
data class BindThirdAccountBean(val third: String, val ext: BindThirdAccountDetailBean)
