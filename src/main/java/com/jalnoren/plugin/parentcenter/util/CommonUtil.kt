package com.jalnoren.plugin.parentcenter.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jalnoren.app.App
import com.jalnoren.utils.ApkUtil

/** Helpers of the parent center: clicks, network, sizes, WeChat. */
object CommonUtil {
    private var lastClick = 0L

    /** True when called again within 500 ms. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClick < 500
        lastClick = now
        return fast
    }

    private fun capabilities(context: Context?): NetworkCapabilities? {
        val cm = (context ?: App.get()).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = capabilities(context) != null

    /** A connection that is not Wi-Fi (mobile data costs the user). */
    @JvmStatic
    fun isMobileNetwork(): Boolean {
        val c = capabilities(null) ?: return false
        return !c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    @JvmStatic
    fun shouldShowNetTip(): Boolean = isMobileNetwork()

    /** Seconds as mm:ss. */
    @JvmStatic
    fun formatDuration(seconds: Long): String = String.format("%02d:%02d", seconds / 60, seconds % 60)

    @JvmStatic
    fun getScreenWidth(): Int = App.get().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = App.get().resources.displayMetrics.heightPixels

    /** Where a market jump comes from. */
    @JvmStatic
    fun getSource(): String = "家长中心"

    @JvmStatic
    fun isWechatInstalled(context: Context): Boolean = ApkUtil.isInstalledWeiXin()

    /** Puts the mini program's name on the clipboard, for the search in WeChat. */
    @JvmStatic
    fun launchMiniProgram(context: Context, name: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("miniProgram", name))
    }

    @JvmStatic
    fun launchWechat(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm") ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
