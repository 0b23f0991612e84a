/*
 * Hooks into OkHttp clients to collect every request as an HttpGroup in logs and to forward start
 * and end events to registered listeners. addLoggingInterceptor must run on a builder before its
 * client is built, and listeners can be added or removed at any time.
 */
package com.jalnoren.plugin.debugsystem.manage

import com.jalnoren.plugin.debugsystem.base.BaseLogManager
import com.jalnoren.plugin.debugsystem.bean.HttpGroup
import com.jalnoren.plugin.debugsystem.interceptor.LoggingInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.CopyOnWriteArrayList

object LogNetworkManager : BaseLogManager<HttpGroup>() {
    /**
     * Copy-on-write lets forEach run on network threads while listeners are added or removed
     * elsewhere.
     */
    private val loggers: MutableList<LoggingInterceptor.Logger> = CopyOnWriteArrayList()

    fun addLoggingInterceptor(builder: OkHttpClient.Builder) {
        // Each call adds another interceptor, so calling twice on one builder records every
        // request twice.
        builder.addInterceptor(LoggingInterceptor(object : LoggingInterceptor.Logger {
            override fun startHttp(bean: HttpGroup) {
                try {
                    // The bean is stored before listeners see it; endHttp does not store it again.
                    logs.add(bean)
                    loggers.forEach {
                        it.startHttp(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun endHttp(bean: HttpGroup) {
                try {
                    loggers.forEach {
                        it.endHttp(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }))
    }

    /**
     * 添加请求数据拦截器
     */
    fun addLogger(logger: LoggingInterceptor.Logger) {
        // Adding the same logger twice makes it receive every event twice.
        loggers.add(logger)
    }

    /**
     * 删除请求数据拦截器
     */
    fun removeLogger(logger: LoggingInterceptor.Logger?) {
        // Removes only the first matching entry; null or unknown loggers leave the list unchanged.
        loggers.remove(logger)
    }
}
