/*
 * Keeps analytics events in the inherited logs list, each with its raw message array, a Gson JSON
 * copy of it, a timestamp and the current thread's stack.
 */
package com.jalnoren.plugin.debugsystem.manage

import com.jalnoren.plugin.debugsystem.base.BaseLogManager
import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean
import com.google.gson.Gson

object LogAnalyticsManager : BaseLogManager<AnalyticsBean>() {
    private val gson = Gson()
    fun addAnalytics(type: String, msg: Array<String>?) {
        val analyticsBean = AnalyticsBean()
        analyticsBean.type = type
        analyticsBean.msg = msg
        // Gson serialises a null array as the text "null", so msgJson is never null.
        analyticsBean.msgJson = gson.toJson(msg)
        analyticsBean.time = System.currentTimeMillis()
        // Captured here, so the trace's top frames are these manager methods rather than the
        // caller's.
        analyticsBean.stackTraceElements = Thread.currentThread().stackTrace
        logs.add(analyticsBean)
    }

    /**
     * Tags the event with a fixed type label.
     */
    fun addUmeng(msg: Array<String>?) {
        addAnalytics("友盟", msg)
    }

    fun addAiolos(msg: Array<String>?) {
        addAnalytics("经分", msg)
    }
}
