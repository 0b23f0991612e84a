/*
 * Settings for a page of text fields and buttons. Hints and names change only through the vararg
 * setters. The page also holds a listener, a log switch and a log sink.
 */
package com.ralbetec.jalnoren.debug.core.page

import com.ralbetec.jalnoren.debug.base.interfaces.IDebugEditAndButtonPageListener
import com.ralbetec.jalnoren.debug.core.base.BasePageData

class EditAndButtonPageData(title: String) : BasePageData(title) {
    var editTextHints: Array<out String> = arrayOf()
        private set
    var buttonNames: Array<out String> = arrayOf()
        private set
    var listener: IDebugEditAndButtonPageListener? = null
    var isEnableLog = false
    var logContorl: LogControl? = null

    fun setEditTexts(vararg hints: String) {
        editTextHints = hints
    }

    fun setButtons(vararg names: String) {
        buttonNames = names
    }

    interface LogControl {
        fun addLog(log: String?)
    }
}
