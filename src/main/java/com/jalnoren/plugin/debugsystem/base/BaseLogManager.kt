/*
 * Holds one kind of debug log in a synchronized list that any thread may append to.
 */
package com.jalnoren.plugin.debugsystem.base

import java.util.Collections

/**
 * 一类调试日志的存储
 */
open class BaseLogManager<T> {
    val logs: MutableList<T> = Collections.synchronizedList(ArrayList())
}
