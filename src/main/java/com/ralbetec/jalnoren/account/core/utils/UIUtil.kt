package com.ralbetec.jalnoren.account.core.utils

import android.os.Build
import android.view.Window

object UIUtil {

    fun getDeviceModel(): String = Build.MODEL ?: ""

    /** Keeps the dialogs out of the system's forced dark mode (Android 10+). */
    fun setForceDarkAllowedWithLowVersion(window: Window?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.decorView?.isForceDarkAllowed = false
        }
    }
}
