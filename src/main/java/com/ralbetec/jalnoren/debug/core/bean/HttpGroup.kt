/*
 * A mutable record of one HTTP exchange, filled in before and after the call.
 */
package com.ralbetec.jalnoren.debug.core.bean

/**
 * 一次网络请求的记录；state 0加载中 1成功 2失败
 */
open class HttpGroup {
    var state = 0
    var url: String? = null
    var method: String? = null
    var protocol: String? = null
    var requestParameters: String? = null
    var responseContent: String? = null
    var contentType: String? = null
    var contentLength = 0L
    var startTime = 0L
    var endTime = 0L
    /**
     * endTime minus startTime, in milliseconds.
     */
    var timeConsuming = 0L
    var headers: MutableMap<String, String> = LinkedHashMap()
    var errors: MutableList<String> = ArrayList()
}
