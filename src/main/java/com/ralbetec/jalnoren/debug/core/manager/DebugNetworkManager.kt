/*
 * Collects HTTP exchanges reported by a LoggingInterceptor into one shared history list and passes
 * each start and end event on to the registered listeners. Callers attach the interceptor to an
 * OkHttpClient.Builder, and screens subscribe with addLogger and unsubscribe with removeLogger.
 */
package com.ralbetec.jalnoren.debug.core.manager

import android.util.Log
import com.ralbetec.jalnoren.debug.core.bean.HttpGroup
import com.ralbetec.jalnoren.debug.core.interceptor.LoggingInterceptor
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient

object DebugNetworkManager {
    /**
     * startHttp appends every started request here. The list is synchronized because interceptors
     * run on whatever thread executes the call, and nothing in this object ever removes entries.
     */
    var logs: MutableList<HttpGroup>

    init {
        logs = Collections.synchronizedList(LinkedList())
    }

    /**
     * Copy-on-write, so listeners can be added or removed while a request thread is looping over
     * them, without a ConcurrentModificationException.
     */
    private val loggers: MutableList<LoggingInterceptor.Logger>

    init {
        loggers = CopyOnWriteArrayList()
    }

    fun addLoggingInterceptor(builder: OkHttpClient.Builder) {
        builder.addInterceptor(loggingInterceptor)
    }

    /**
     * Each read builds a new interceptor, but every instance feeds the same logs and loggers, so
     * attaching it to several builders still gives one shared history.
     */
    val loggingInterceptor: LoggingInterceptor
        get() {
            Log.e("DebugNetworkManager", "getLoggingInterceptor")
            return LoggingInterceptor(object : LoggingInterceptor.Logger {
                override fun startHttp(bean: HttpGroup) {
                    // One try wraps the whole loop, so if one listener throws, the listeners after
                    // it miss this event, while the entry already added to logs stays.
                    try {
                        logs.add(bean)
                        for (logger in loggers) {
                            logger.startHttp(bean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Log.e("DebugNetworkManager", "startHttp" + logs.size)
                }

                override fun endHttp(bean: HttpGroup) {
                    try {
                        for (logger in loggers) {
                            logger.endHttp(bean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Log.e("DebugNetworkManager", "endHttp" + logs.size)
                }
            })
        }

    fun addLogger(logger: LoggingInterceptor.Logger) {
        loggers.add(logger)
    }

    fun removeLogger(logger: LoggingInterceptor.Logger?) {
        if (logger != null) {
            loggers.remove(logger)
        }
    }
}
