/*
 * Shows a web page full screen in sensor landscape: toLandscapeActivity puts the URL in the
 * EXTRA_URL extra and starts this activity, whose onCreate reads the extra back and loads it into
 * a JavaScript-enabled WebView.
 */
package com.jalnoren.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** A web page of the app's servers (refund, help), in landscape. */
class CommonWebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        val web = WebView(this)
        // A plain WebViewClient makes links open inside this WebView instead of handing them to
        // another app.
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = true
        setContentView(web)
        // With no url extra, an empty string is passed to loadUrl.
        web.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        const val EXTRA_URL = "url"

        @JvmStatic
        fun toLandscapeActivity(activity: Activity, url: String) {
            activity.startActivity(Intent(activity, CommonWebViewActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
