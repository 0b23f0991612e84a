/*
 * Opens an agreement page from a bean that comes as JSON in the intent. initData parses the bean,
 * applies its orientation, and inflates layoutId so subclasses can swap the layout.
 * AgreementHelper then tries to load the content. If that fails and an h5Url is set, the content
 * is fetched by a POST and filled into the page's template. The companion's open is shared by
 * every subclass and starts a page for a result only when the bean has a request code.
 */
package com.ralbetec.jalnoren.agreement.core.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.ralbetec.jalnoren.R
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean
import com.ralbetec.jalnoren.agreement.core.common.AgreementHelper
import com.ralbetec.jalnoren.agreement.core.common.BaseActivity
import com.ralbetec.jalnoren.agreement.core.common.Const
import com.ralbetec.jalnoren.agreement.core.common.FileUtil
import com.ralbetec.jalnoren.agreement.core.common.SpUtil
import com.ralbetec.jalnoren.base.proxy.LogUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Agreement page with a title bar: the page's url, else its stored or asset copy, else the copy
 * posted back by its h5Url.
 */
open class AgreementTitleActivity : BaseActivity() {
    /**
     * The bean is set only in initData. initListeners and the subclasses read it after that point.
     */
    protected lateinit var bean: AgreementInfoBean
    protected open val layoutId = R.layout.agreement_activity_title

    override fun initData() {
        // The extra written by open must be present. Without it there is no bean to parse.
        bean = Gson().fromJson(intent.getStringExtra(KEY_BEAN), AgreementInfoBean::class.java)
        // An undefined orientation keeps the current one. Portrait picks sensor portrait, and any
        // other value picks sensor landscape.
        if (bean.orientation != Configuration.ORIENTATION_UNDEFINED) {
            requestedOrientation = if (bean.orientation == Configuration.ORIENTATION_PORTRAIT)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // The orientation is requested before the layout is inflated.
        setContentView(layoutId)
        val title = findCachedView(R.id.agreement_title) as TextView
        val web = findCachedView(R.id.agreement_web) as WebView
        // A null title keeps the layout's text. The h5 result can fill the title later.
        bean.title?.let { title.text = it }
        AgreementHelper.initWebView(web, title, bean)
        // The network is used only as a fallback: when the local load fails and an h5Url exists.
        if (!AgreementHelper.loadAgreementContent(web, bean) && !bean.h5Url.isNullOrEmpty()) {
            loadH5(web, title)
        }
        // The tag names the flag of a newly downloaded copy: it is now seen.
        bean.tag?.let { SpUtil.setBoolean(this, it, false) }
    }

    override fun initListeners() {
        findCachedView(R.id.agreement_close)?.setOnClickListener { finish() }
    }

    private fun loadH5(web: WebView, title: TextView) {
        // With no API service, nothing is fetched and the page stays empty.
        val api = AgreementHelper.getApiService() ?: return
        // The agreement type is sent as a string. A null platformId is sent as an empty string.
        api.postAgreement(bean.h5Url!!, bean.agreementType.toString(), bean.platformId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ net ->
                net.data?.firstOrNull()?.let {
                    // Only the first entry is used. Its name becomes the title only when the bean
                    // gave none.
                    if (bean.title.isNullOrEmpty()) title.text = it.name
                    // A null base URL is passed, so the filled template loads as HTML that belongs
                    // to no site.
                    web.loadDataWithBaseURL(null, FileUtil.fillTemplate(it.content, bean), "text/html", "utf-8", null)
                }
            }, { LogUtil.e(Const.TAG, it.message) })
    }

    companion object {
        const val KEY_BEAN = "agreement_bean"

        fun start(activity: Activity, bean: AgreementInfoBean) {
            open(activity, bean, AgreementTitleActivity::class.java)
        }

        /** Opens cls with the bean, for result when the bean has a request code. */
        fun open(activity: Activity, bean: AgreementInfoBean, cls: Class<*>) {
            val intent = Intent(activity, cls).putExtra(KEY_BEAN, Gson().toJson(bean))
            // A request code of 0 means the caller wants no result.
            if (bean.requestCode != 0) {
                activity.startActivityForResult(intent, bean.requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
