package com.ralbetec.jalnoren.debug.core.page

import com.ralbetec.jalnoren.debug.base.interfaces.IDebugEditAndButtonPageListener
import com.ralbetec.jalnoren.debug.core.base.BasePageData

class EditAndButtonPageData(title: String) : BasePageData(title) {
    var editTexts: Array<out String> = arrayOf()
    var buttons: Array<out String> = arrayOf()
    var listener: IDebugEditAndButtonPageListener? = null
    var isEnableLog = false
    var logContorl: LogControl? = null

    fun setEditTexts(vararg hints: String) {
        editTexts = hints
    }

    fun setButtons(vararg names: String) {
        buttons = names
    }

    interface LogControl {
        fun addLog(log: String?)
    }
}
