/*
 * Builds an ad log entry from the caller's stack trace, message, type and tags, stamps it with the
 * current time and appends it to the inherited logs list.
 */
package com.jalnoren.plugin.debugsystem.manage

import com.jalnoren.plugin.debugsystem.base.BaseLogManager
import com.jalnoren.plugin.debugsystem.bean.AdLogBean

object LogAdManager : BaseLogManager<AdLogBean>() {
    fun addAdLog(ste: Array<StackTraceElement>?, log: String?, type: String?, vararg tag: String) {
        val logBean = AdLogBean()
        logBean.time = System.currentTimeMillis()
        logBean.type = type
        logBean.log = log
        // The vararg arrives as an array, so a call with no tags stores an empty array, not null.
        logBean.tag = tag
        logBean.stackTraceElements = ste
        logs.add(logBean)
    }
}
