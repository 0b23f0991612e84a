package com.jalnoren.plugin.bannermanager

import android.view.View
import android.view.ViewGroup
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugin.bannermanager.common.BannerHelper
import com.jalnoren.plugin.bannermanager.view.BannerBView
import com.jalnoren.plugins.interfaces.IBanner
import com.jalnoren.utils.UIUtil

/**
 * Banners the app composes itself: banner B (type 1: native ads of the B1 and B2 lists side by
 * side) and international banners (advertiser "8", loaded in a chain by BannerHelper).
 */
class PluginBannerManager : BasePlugin(), IBanner {
    private val internationalConfigs = ArrayList<AdConfigItemBean>()

    override fun checkBanner(bean: AdConfigItemBean?) = bean != null && (bean.bannerType == 1 || bean.advertiserType == "8")

    override fun createBannerView(bean: AdConfigItemBean, callback: IBannerCallback): View? {
        if (bean.bannerType == 1) return BannerBView(App.get().currentAct ?: App.get(), bean, callback)
        // Each international config asked for joins the chain; the chain is rebuilt only then.
        if (internationalConfigs.none { AdConfigItemBean.isEqual(it, bean) }) {
            internationalConfigs.add(bean)
            BannerHelper.loadAdConfigs(ArrayList(internationalConfigs))
        }
        val view = BannerHelper.createBanner(object : BBAdListener {
            override fun onAdRequest(name: String?, msg: String?) {}
            override fun onAdLoaded(name: String?, msg: String?) = callback.onCreate(TAG)
            override fun onAdFailedToLoad(name: String?, unitId: String, msg: String?) = callback.onError(TAG, msg ?: "")
            override fun onAdClose(name: String?, msg: String?) = callback.onDismiss(TAG)
            override fun onAdClicked(name: String?, msg: String?) = callback.onClick(TAG, null)
            override fun onAdExplore(name: String?, msg: String?, adFormat: String?) = callback.onExposure(TAG, null)
        }) ?: return null
        callback.onRequest(TAG, null)
        // Made with an ad already loaded: it can be shown at once.
        if ((view as ViewGroup).childCount > 0) UIUtil.postTaskSafely { callback.onCreate(TAG) }
        return view
    }

    companion object {
        const val TAG = "Admob_Banner"
    }
}
