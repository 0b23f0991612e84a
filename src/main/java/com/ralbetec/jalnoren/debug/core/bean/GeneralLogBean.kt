/*
 * One log record: its text, tags, time and an optional stack trace.
 */
package com.ralbetec.jalnoren.debug.core.bean

class GeneralLogBean {
    var log: String? = null
    var tags: Array<out String> = arrayOf()
    var time = 0L
    var stackTraceElements: Array<StackTraceElement>? = null
}
