/*
 * True only when there is a context, a connectivity service and an active network that reports it
 * is connected.
 */
package com.ralbetec.jalnoren.account.core.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtil {

    @Suppress("DEPRECATION")
    fun isNetActive(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
