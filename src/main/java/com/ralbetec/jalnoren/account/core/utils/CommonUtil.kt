package com.ralbetec.jalnoren.account.core.utils

import android.os.SystemClock

object CommonUtil {
    private var lastClick = 0L

    /** True for a second click within 500 ms of the last one. */
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClick < 500
        lastClick = now
        return fast
    }
}
