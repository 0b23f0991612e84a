/*
 * Copies the page's title into the optional TextView, but only when the bean has no title of its
 * own, so a configured title always takes precedence.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean

/**
 * Description：设置标题
 */
class TitleWebChromeClient(
    private val titleView: TextView?,
    private val bean: AgreementInfoBean
) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        if (TextUtils.isEmpty(bean.title)) titleView?.text = title
    }
}
