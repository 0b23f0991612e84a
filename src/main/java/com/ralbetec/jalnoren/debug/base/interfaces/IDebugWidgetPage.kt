/*
 * Chained builders for debug page contents. A widget page adds groups and widgets and returns
 * itself, while a widget group only adds widgets. The edit-and-button page collects field hints,
 * button names, a listener and log settings. The listener interface declares no methods.
 */
package com.ralbetec.jalnoren.debug.base.interfaces

import com.ralbetec.jalnoren.debug.base.widget.BaseWidget

interface IDebugWidgetPage {
    fun createDebugWidgetGroup(name: String): IDebugWidgetPage
    fun createDebugWidgetGroup(name: String, width: Int): IDebugWidgetPage
    fun addWidget(widget: BaseWidget): IDebugWidgetPage
}

interface IDebugWidgetGroup {
    fun addWidget(widget: BaseWidget): IDebugWidgetGroup
}

interface IEditAndButtonPage {
    fun setEditTexts(vararg editTextHints: String): IEditAndButtonPage
    fun setButtons(vararg buttonNames: String): IEditAndButtonPage
    fun setListener(listener: IDebugEditAndButtonPageListener?): IEditAndButtonPage
    fun setEnableLog(isEnable: Boolean): IEditAndButtonPage
    fun addLog(log: String?): IEditAndButtonPage
}

interface IDebugEditAndButtonPageListener
