/*
 * Re-exposes the debug core's HTTP logging interceptor and its Logger under this plugin's package,
 * adding no behaviour.
 */
package com.jalnoren.plugin.debugsystem.interceptor

/**
 * 调试插件的网络记录，与调试核心的拦截器相同
 */
class LoggingInterceptor(logger: Logger) : com.ralbetec.jalnoren.debug.core.interceptor.LoggingInterceptor(logger) {
    interface Logger : com.ralbetec.jalnoren.debug.core.interceptor.LoggingInterceptor.Logger
}
