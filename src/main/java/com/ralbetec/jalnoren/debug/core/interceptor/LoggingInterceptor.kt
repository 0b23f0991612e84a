/*
 * An OkHttp interceptor that fills a HttpGroup and reports it before the call proceeds and again
 * after it succeeds, returns an error status or throws. The logger gets the same object both
 * times, changed in between.
 */
package com.ralbetec.jalnoren.debug.core.interceptor

import com.ralbetec.jalnoren.debug.core.bean.HttpGroup
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * 记录每个请求：开始时报 startHttp，结束(成功或失败)时报 endHttp
 */
open class LoggingInterceptor(private val logger: Logger) : Interceptor {
    interface Logger {
        fun startHttp(bean: HttpGroup)
        fun endHttp(bean: HttpGroup)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val bean = HttpGroup()
        bean.url = request.url().toString()
        bean.method = request.method()
        // For a repeated header name, only the value request.header returns, the last one, is
        // kept.
        for (name in request.headers().names()) bean.headers[name] = request.header(name) ?: ""
        request.body()?.let {
            val buffer = Buffer()
            it.writeTo(buffer)
            bean.requestParameters = buffer.readUtf8()
            bean.contentType = it.contentType()?.toString()
            bean.contentLength = it.contentLength()
        }
        bean.startTime = System.currentTimeMillis()
        logger.startHttp(bean)
        try {
            val response = chain.proceed(request)
            bean.protocol = response.protocol().toString()
            // peekBody copies up to 1 MiB without consuming the response, so the caller can still
            // read the full body. If peeking fails, the response is closed before the exception is
            // rethrown.
            bean.responseContent = try { response.peekBody(1024 * 1024).string() } catch (e: Exception) { response.close(); throw e }
            bean.state = if (response.isSuccessful) 1 else 2
            if (!response.isSuccessful) bean.errors.add("${response.code()} ${response.message()}")
            return response
        } catch (e: Exception) {
            bean.state = 2
            bean.errors.add(e.toString())
            throw e
        } finally {
            bean.endTime = System.currentTimeMillis()
            bean.timeConsuming = bean.endTime - bean.startTime
            logger.endHttp(bean)
        }
    }
}
