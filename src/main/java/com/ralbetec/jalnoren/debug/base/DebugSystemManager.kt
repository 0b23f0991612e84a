/*
 * Exposes the debug panel's page controller from DebugSystemHelper, which builds and initialises
 * it on first access.
 */
package com.ralbetec.jalnoren.debug.base

import com.ralbetec.jalnoren.debug.base.control.IDebugPageControl
import com.ralbetec.jalnoren.debug.core.DebugSystemHelper

/**
 * 调试面板入口：各插件通过它注册调试页面
 */
object DebugSystemManager {
    fun getDebugPageControl(): IDebugPageControl = DebugSystemHelper.debugPageControl
}
