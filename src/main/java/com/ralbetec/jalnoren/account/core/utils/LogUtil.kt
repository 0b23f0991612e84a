/*
 * Sends every message to Log.e under the tag "AccountSdk".
 */
package com.ralbetec.jalnoren.account.core.utils

import android.util.Log

object LogUtil {
    fun e(msg: String) {
        Log.e("AccountSdk", msg)
    }
}
