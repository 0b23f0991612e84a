/*
 * Decides how an agreement is shown and prepares the WebViews that display it. startAgreement
 * first settles the builder's screen orientation. For agreementType 0 it builds an
 * AgreementInfoBean and opens one of four activities chosen by viewType; for other types it hands
 * off to a manager picked from GlobalConfig's group type. Activities then call initWebView and
 * loadAgreementContent to configure the view and load a URL, an asset or a file. getApiService
 * returns null until initApiService has run.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.webkit.WebView
import android.widget.TextView
import com.ralbetec.jalnoren.agreement.core.AgreementConfig
import com.ralbetec.jalnoren.agreement.core.activity.AgreementConfirmationActivity
import com.ralbetec.jalnoren.agreement.core.activity.AgreementFirstConfirmationActivity
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleVipActivity
import com.ralbetec.jalnoren.agreement.core.api.ApiService
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean
import com.ralbetec.jalnoren.agreement.core.manager.IAgreementManager
import com.ralbetec.jalnoren.agreement.core.manager.NormalAgreementManager
import com.ralbetec.jalnoren.agreement.core.manager.OtherAgreementManager
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import retrofit2.Retrofit

object AgreementHelper {
    /**
     * viewType 2 always forces portrait. Otherwise an orientation already set on the builder is
     * kept. Only when it is ORIENTATION_UNDEFINED is the activity's current orientation copied, so
     * a landscape activity leads to setScreenLandscape.
     */
    private fun applyScreenOrientation(activity: Activity, builder: AgreementManager.Builder) {
        if (builder.viewType == 2) {
            builder.setScreenPortrait()
            return
        }
        if (builder.orientation != Configuration.ORIENTATION_UNDEFINED) {
            return
        }
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            builder.setScreenLandscape()
        } else {
            builder.setScreenPortrait()
        }
    }

    private fun showAgreement2(activity: Activity, builder: AgreementManager.Builder): Boolean {
        return getAgreementManager().showAgreement(activity, builder)
    }

    /**
     * Group type 1 selects NormalAgreementManager and any other value falls through to
     * OtherAgreementManager. Both display and content lookup go through here, so they always use
     * the same manager.
     */
    private fun getAgreementManager(): IAgreementManager {
        return when (GlobalConfig.getGroupType()) {
            1 -> NormalAgreementManager
            else -> OtherAgreementManager
        }
    }

    /**
     * Holds whatever initApiService last built and is null before then, so callers of
     * getApiService must handle null.
     */
    private var apiService: ApiService? = null
    fun getApiService() = apiService

    fun getAgreementContent(context: Context, type: Int): String {
        return getAgreementManager().getAgreement(context, type)
    }

    /**
     * viewType 0 and 2 open title screens, 3 opens a first-confirmation screen, and any other
     * value opens the generic confirmation screen.
     */
    fun startAgreementActivity(activity: Activity, bean: AgreementInfoBean) {
        when (bean.viewType) {
            0 -> AgreementTitleActivity.start(activity, bean)
            2 -> AgreementTitleVipActivity.start(activity, bean)
            3 -> {
                // The filtered permission list is stored in bean.urlList before launching. If that
                // list is null or empty, no screen opens and the calling activity's result is set
                // to RESULT_OK instead.
                val permissionList = PermissionUtil.getFilteredPermissions()
                if (!permissionList.isNullOrEmpty()) {
                    bean.urlList = permissionList
                    AgreementFirstConfirmationActivity.start(activity, bean)
                } else {
                    activity.setResult(Activity.RESULT_OK)
                }
            }
            else -> AgreementConfirmationActivity.start(activity, bean)
        }
    }

    fun initNormalAgreement(context: Context) {
        NormalAgreementManager.fetchAgreementUpdate(context)
    }

    fun init(context: Context, config: AgreementConfig) {
        GlobalConfig.init(context, config)
        NormalAgreementManager.checkAppVersionUpdate(context)
    }

    /**
     * Uses the bean's wide-viewport choice and pins text zoom at 100% so the system font scale
     * does not resize the page. Zoom gestures stay on while the zoom buttons are hidden, network
     * images are blocked and file access is turned off.
     */
    fun initWebView(view: WebView, tvTitle: TextView?, bean: AgreementInfoBean) {
        val settings = view.settings
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(false)
        settings.useWideViewPort = bean.useWideViewPort
        settings.setLoadWithOverviewMode(true)
        settings.javaScriptEnabled = true
        settings.blockNetworkImage = true
        settings.setDomStorageEnabled(true)
        settings.setAllowFileAccess(false)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.textZoom = 100
        // Removes any JavaScript interfaces registered under these names, because JavaScript is
        // enabled above.
        view.removeJavascriptInterface("searchBoxJavaBridge_")
        view.removeJavascriptInterface("accessibility")
        view.removeJavascriptInterface("accessibilityTraversal")
        view.webChromeClient = TitleWebChromeClient(tvTitle, bean)
        // When jumpLinkBySystemBrowser is true, no WebViewClient is set and the WebView's default
        // link handling applies. Otherwise DefaultWebViewClient keeps links inside this view.
        if (!bean.jumpLinkBySystemBrowser) {
            view.webViewClient = DefaultWebViewClient()
        }
    }

    /**
     * A null Retrofit falls back to NetworkManager.create; otherwise the given instance builds the
     * service. Calling this again replaces the stored service.
     */
    fun initApiService(retrofit: Retrofit?) {
        apiService = if (retrofit == null) {
            NetworkManager.create(ApiService::class.java)
        } else {
            retrofit.create(ApiService::class.java)
        }
    }

    fun loadAgreementContent(view: WebView, bean: AgreementInfoBean): Boolean {
        if (!bean.url.isNullOrEmpty()) {
            view.loadUrl(bean.url!!)
            return true
        }
        val path = bean.path
        if (path.isNullOrEmpty()) {
            return false
        }
        val content = if (path.startsWith("file:///android_asset/")) {
            // When GlobalConfig.appContext is null, content becomes null and the method returns
            // false.
            GlobalConfig.appContext?.let {
                FileUtil.readAsset(
                    it,
                    path.replace("file:///android_asset/", "")
                )
            }
        } else {
            FileUtil.readFile(path)
        }
        if (content.isNullOrEmpty()) {
            return false
        }
        // The content is passed through FileUtil.fillTemplate with the bean, then loaded as UTF-8
        // HTML with no base URL.
        view.loadDataWithBaseURL(
            null,
            FileUtil.fillTemplate(content, bean),
            "text/html",
            "utf-8",
            null
        )
        return true
    }

    /**
     * Orientation is applied before the bean is built from the builder or the manager receives it.
     * Type 0 always returns true after launching; other types return the manager's result.
     */
    fun startAgreement(activity: Activity, builder: AgreementManager.Builder): Boolean {
        applyScreenOrientation(activity, builder)
        return if (builder.agreementType == 0) {
            val bean = AgreementInfoBean(builder)
            startAgreementActivity(activity, bean)
            true
        } else {
            showAgreement2(activity, builder)
        }
    }

    fun isAgreementUpdate(context: Context, type: Int): Boolean {
        return NormalAgreementManager.hasPendingUpdate(context, type)
    }
}
