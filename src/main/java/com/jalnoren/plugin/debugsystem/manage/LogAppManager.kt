/*
 * Records an app log entry with its level-like type, tag, message and the caller's stack trace,
 * timestamped at the moment it is appended to logs.
 */
package com.jalnoren.plugin.debugsystem.manage

import com.jalnoren.plugin.debugsystem.base.BaseLogManager
import com.jalnoren.plugin.debugsystem.bean.AppLogBean

object LogAppManager : BaseLogManager<AppLogBean>() {
    fun addApplog(type: Int, ste: Array<StackTraceElement>?, tag: String?, msg: String?) {
        val logBean = AppLogBean()
        logBean.time = System.currentTimeMillis()
        logBean.type = type
        logBean.tag = tag
        logBean.msg = msg
        // A null trace is stored as is.
        logBean.stackTraceElements = ste
        logs.add(logBean)
    }
}
