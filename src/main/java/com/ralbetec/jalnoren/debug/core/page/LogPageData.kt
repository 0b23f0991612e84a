/*
 * Collects log entries for a debug page whose title goes to BasePageData. addGeneralLog wraps each
 * message in a GeneralLogBean stamped with its tags, the current wall-clock time and the calling
 * thread's stack, then appends it to logs. Assigning logs through the setter swaps out the whole
 * list. Both the setter and addGeneralLog first offer the call to PatchProxy and skip their own
 * body when a patch supports it.
 */
package com.ralbetec.jalnoren.debug.core.page

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.debug.core.base.BasePageData
import com.ralbetec.jalnoren.debug.core.bean.GeneralLogBean

class LogPageData constructor(title: String) : BasePageData(title) {
    var logs: MutableList<GeneralLogBean> = ArrayList<GeneralLogBean>()
        set(value) {
            if (PatchProxy.proxy(
                            arrayOf(value),
                            this,
                            changeQuickRedirect,
                            false,
                            "setLogs(List)",
                            arrayOf(List::class.java),
                            Void.TYPE).isSupported) {
                return
            }
            field = value
        }

    /**
     * tags may be empty, and the bean then carries an empty array.
     */
    fun addGeneralLog(log: String, vararg tags: String) {
        if (PatchProxy.proxy(
                        arrayOf(log, tags),
                        this,
                        changeQuickRedirect,
                        false,
                        "addGeneralLog(String,String[])",
                        arrayOf(String::class.java, Array<String>::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        val bean = GeneralLogBean()
        bean.log = log
        bean.tags = tags
        bean.time = System.currentTimeMillis()
        // Records the logging thread's stack at this call, so an entry keeps where it was logged
        // from.
        bean.stackTraceElements = Thread.currentThread().getStackTrace()
        // Appends at the end, so logs stays in call order until the list is replaced through the
        // setter.
        logs.add(bean)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
