/*
 * WebViewClient that returns false from shouldOverrideUrlLoading, so every navigation loads inside
 * the same WebView.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Description：默认webviewclient，某些定制化场景可传递bean.isJumpLinkBySystemBrowser = true跳过
 */
class DefaultWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }
}
