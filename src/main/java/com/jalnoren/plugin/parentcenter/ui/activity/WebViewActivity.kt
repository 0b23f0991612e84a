package com.jalnoren.plugin.parentcenter.ui.activity

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** The parent center's in-app web page: the URL comes in the extra "web_activity". */
class WebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = true
        setContentView(web)
        web.loadUrl(intent.getStringExtra("web_activity") ?: "")
    }
}
