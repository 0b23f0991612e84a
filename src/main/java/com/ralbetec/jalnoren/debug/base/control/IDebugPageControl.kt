/*
 * Lets plugins add pages to the debug panel: a page wrapping a fragment, a widget page, a widget
 * group with an optional width, and a page of text fields and buttons. Each builder is returned
 * for further setup.
 */
package com.ralbetec.jalnoren.debug.base.control

import androidx.fragment.app.Fragment
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetGroup
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetPage
import com.ralbetec.jalnoren.debug.base.interfaces.IEditAndButtonPage

/**
 * 调试面板页面注册
 */
interface IDebugPageControl {
    fun createDebugFragmentPage(name: String, fragment: Fragment)
    fun createDebugWidgetPage(name: String): IDebugWidgetPage
    fun createDebugWidgetGroup(name: String): IDebugWidgetGroup
    fun createDebugWidgetGroup(name: String, width: Int): IDebugWidgetGroup
    fun createDebugEditAndButtonPage(name: String): IEditAndButtonPage
}
