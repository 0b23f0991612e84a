package com.ralbetec.jalnoren.agreement.core.common

import android.content.Context
import android.os.Build

object ApkUtil {

    /** The app's version code from its package info. */
    fun getVersionCode(context: Context): Long {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }
}
