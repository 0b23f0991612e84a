package com.ralbetec.jalnoren.debug.core.base

/**
 * 调试页面数据
 */
open class BasePageData(var title: String)
