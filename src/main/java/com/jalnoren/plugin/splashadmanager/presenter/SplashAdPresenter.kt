/*
 * Loads, holds and shows native splash ads, passing the request to a separate ad plugin chosen by
 * advertiser type. preloadAd keeps the first response as preloadedAd, and showAd moves it to
 * shownAd, attaches a NativeSplashView and records an exposure. The state lives in a singleton, so
 * a newer load replaces an older ad that has not been shown.
 */
package com.jalnoren.plugin.splashadmanager.presenter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.interfaces.IPreloadOpenScreenCallback
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.splashadmanager.R
import com.jalnoren.plugin.splashadmanager.view.NativeSplashView
import com.jalnoren.plugins.interfaces.IBannerV2
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.PluginUtil

/**
 * Desc   : 闪屏控制
 */
object SplashAdPresenter {


    /**
     * 判断是否支持原生态闪屏广告
     */
    fun isNativeSplashBean(bean: AdConfigItemBean?): Boolean {
        if (bean == null) return false
        // Both checks must pass: a bean with format "5" but any other advertiser type is rejected.
        if (!TextUtils.equals("5", bean.adFormat)) return false
        return when (bean.advertiserType) {
            "32" -> true        // 快手
            else -> false
        }
    }


    /**************************************************************************
     * 预加载闪屏 相关
     **************************************************************************/

    private var preloadedAd: NativeAdData? = null

    fun hasPreloadedAd() = preloadedAd != null

    private var shownAd: NativeAdData? = null


    /**
     * 获取闪屏广告发送给上层的type
     */
    private fun getNativeSplashAdType(bean: AdConfigItemBean): String {
        // Unsupported types map to an empty string, which is still passed as the type to onRequest
        // and onError.
        return when (bean.advertiserType) {
            "32" -> "KS_Splash_Native"       // 快手
            else -> ""
        }
    }


    /**
     * 预加载原生态闪屏广告
     */
    fun preloadAd(startUpItem: AdConfigItemBean, callback: IPreloadOpenScreenCallback?) {
        val adType = getNativeSplashAdType(startUpItem)
        callback?.onRequest(adType)
        requestAd(startUpItem, object : NativeAdListener {
            override fun getAdView(): View {
                return View.inflate(App.get(), getSplashLayoutRes(), null)
            }

            override fun onAdLoad(responseList: List<NativeAdResponse>) {
                // Only the first response is kept. Success is not sent to the callback; callers
                // learn of it through hasPreloadedAd.
                preloadedAd = NativeAdData(
                    tag = adType,
                    response = responseList[0],
                    config = startUpItem,
                )
            }

            override fun onAdLoadFail(errorMsg: String) {
                callback?.onError(adType, errorMsg)
            }

            override fun onAdClick() {
                // Clicks go to whichever ad showAd last made current, so they are reported only
                // for a shown ad.
                shownAd?.handleClick()
            }
        })
    }

    /**
     * 展示原生态闪屏广告
     */
    fun showAd(rootView: ViewGroup, callback: IShowOpenScreenCallback?) {
        // Taking the ad out of preloadedAd lets each preload be shown once. With nothing
        // preloaded, shownAd becomes null and no view is added.
        shownAd = preloadedAd
        preloadedAd = null
        shownAd?.callback = callback
        shownAd?.let {
            // The -1, -1 arguments are MATCH_PARENT for width and height, so the splash view fills
            // rootView.
            rootView.addView(
                NativeSplashView(
                    rootView.context,
                    it.tag,
                    it.response,
                    it.config,
                    callback,
                ), -1, -1
            )
            it.recordExposure()  //展示原生态闪屏
        }
    }

    /**
     * 闪屏广告实际展示的样式文件
     */
    fun getSplashLayoutRes(): Int = if (App.get().isScreenVertical) {
        R.layout.plugin_splash_ad_native_por
    } else {
        R.layout.plugin_splash_ad_native_lan
    }


    /**
     * 准备需要展示的广告相关信息
     */
    private fun requestAd(config: AdConfigItemBean, listener: NativeAdListener) {
        val adType = config.advertiserType
        val pluginName = getAdPluginName(adType)
        // An empty plugin name means the advertiser type has no mapping, so the load fails before
        // any plugin lookup.
        if (TextUtils.isEmpty(pluginName)) {
            listener.onAdLoadFail("adType is`t supported")
            return
        }
        var bannerPlugin: IBannerV2? = null
        try {
            // A failed lookup, or a plugin that is not an IBannerV2, throws here. The exception is
            // swallowed and the case is treated as a missing plugin.
            bannerPlugin = PluginUtil.getPluginWithoutCheck(pluginName) as IBannerV2?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bannerPlugin == null) {
            listener.onAdLoadFail("plugin is empty")
            return
        }
        bannerPlugin.makeNativeAdRequest(config, listener)
    }

    private fun getAdPluginName(advertiserType: String): String {
        return when (advertiserType) {
            "32" -> "KuaiShouAd"
            else -> ""
        }
    }


    /**
     * Pairs a loaded response with its config and the show callback, and owns the MaterialInfoBean
     * that reports exposures and clicks.
     */
    private class NativeAdData(
        val tag: String,
        val response: NativeAdResponse,
        val config: AdConfigItemBean,
        var callback: IShowOpenScreenCallback? = null,
    ) {
        private var material: MaterialInfoBean? = null

        init {
            buildMaterial(response, config)
        }

        /**
         * 创建 [MaterialInfoBean] 对象维护广告展示信息
         */
        private fun buildMaterial(response: NativeAdResponse, bean: AdConfigItemBean) {
            material = MaterialInfoBean(
                response.title,
                response.desc,
                response.iconUrl,
                response.imageUrl,
                BusinessAdUtil.getCnStrWithAdvertiser(bean.advertiserType),
                bean.adAppId,
                bean.adUnitId,
                "1",
            )
        }

        /**
         * 闪屏展示成功时，记录一次展示
         */
        fun recordExposure() {
            material?.sendExposure()
        }

        /**
         * 代理点击事件
         */
        fun handleClick() {
            material?.sendClick()
            // The click goes to ad tracking first, then to the show callback with the ad type,
            // e.g. "KS_Splash_Native".
            callback?.onClick(tag)
        }
    }
}
