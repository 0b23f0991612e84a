/*
 * Holds plain mutable records for the ad, analytics, app and game debug logs; most carry a type,
 * time, tag or message and an optional stack trace. HttpGroup re-exports the debug core's network
 * record type.
 */
package com.jalnoren.plugin.debugsystem.bean

class AdLogBean {
    var time = 0L
    var type: String? = null
    var log: String? = null
    /**
     * Defaults to an empty array, so joinToString on an untagged entry yields "".
     */
    var tag: Array<out String> = arrayOf()
    var stackTraceElements: Array<StackTraceElement>? = null
}

class AnalyticsBean {
    var type: String? = null
    var msg: Array<String>? = null
    var msgJson: String? = null
    var time = 0L
    var stackTraceElements: Array<StackTraceElement>? = null
}

class AppLogBean {
    var time = 0L
    var type = 0
    var tag: String? = null
    var msg: String? = null
    var stackTraceElements: Array<StackTraceElement>? = null
}

class GameLogBean {
    var type = 0
    var tag: String? = null
    var msg: String? = null
}

typealias HttpGroup = com.ralbetec.jalnoren.debug.core.bean.HttpGroup
