/*
 * Decoders that accept null: Base64 with default flags, and UTF-8 URL decoding that returns its
 * input when decoding fails.
 */
package com.ralbetec.jalnoren.debug.core.utils

import android.util.Base64
import java.net.URLDecoder

object Base64Utils {
    fun decode(value: String?): ByteArray = Base64.decode(value ?: "", Base64.DEFAULT)
}

object StringUtil {
    /** URL 解码，不是编码串时原样返回 */
    fun decode(value: String?): String = try {
        URLDecoder.decode(value ?: "", "UTF-8")
    } catch (e: Exception) {
        value ?: ""
    }
}
