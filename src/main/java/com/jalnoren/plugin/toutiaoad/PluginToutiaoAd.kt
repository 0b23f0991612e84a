/*
 * Loads and shows open-screen (splash) ads, builds banner views and starts native feed requests,
 * all through one ad SDK handle cached per app id by createAdNative. preloadOpenScreen stores the
 * config item and sends format "5" to a feed-ad load and every other format to a basic splash
 * load; each load fills feedAd or splashAd asynchronously. isOpenScreenReady and showOpenScreen
 * only recognise formats "1" and "5". A successful show clears the stored ad and the config item,
 * so every show needs a fresh preload. Banner and feed-splash paths fall back to manifest ids when
 * the config item's ids are blank.
 */
package com.jalnoren.plugin.toutiaoad

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.confs.PhoneConf
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.interfaces.IPreloadOpenScreenCallback
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.toutiaoad.common.NativeAdRequest
import com.jalnoren.plugin.toutiaoad.view.NativeBannerView
import com.jalnoren.plugin.toutiaoad.view.NativeSplashView
import com.jalnoren.plugin.toutiaoad.view.TemplateBannerView
import com.jalnoren.plugins.interfaces.IBanner
import com.jalnoren.plugins.interfaces.IBannerV2
import com.jalnoren.plugins.interfaces.IOpenScreen
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.ManifestUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * 描述：广告项目
 */
class PluginToutiaoAd : BasePlugin(), IOpenScreen, IBanner, IBannerV2 {

    /**
     * Cached SDK handle, valid only for the app id in lastAppId; it is bound to the activity that
     * was current when it was created.
     */
    private var adNative: TTAdNative? = null
    /**
     * Feed ad for a format "5" open screen; set from the SDK load callback, so it stays null until
     * that callback succeeds.
     */
    private var feedAd: TTFeedAd? = null
    /**
     * Basic splash ad, set only by a successful onSplashAdLoad and cleared once shown.
     */
    private var splashAd: TTSplashAd? = null
    /**
     * Config item from the latest preloadOpenScreen; its format decides which of the two ad fields
     * isOpenScreenReady and showOpenScreen look at.
     */
    private var openScreenItem: AdConfigItemBean? = null
    /**
     * Starts empty, so the first call with any non-empty id always initialises the SDK.
     */
    private var lastAppId = ""

    /**
     * 获取模板广告UnitId
     */
    private fun getTemplateBannerUnitId(): String {
        return ManifestUtil.getValueWithSubString("A55_5")
    }

    /**
     * 动态创建AdNative
     */
    private fun createAdNative(appId: String): TTAdNative? {
        // The cache is reused only when the id matches and a handle exists; for example "a" then
        // "a" reuses it, while "a" then "b" initialises the SDK again and replaces adNative.
        if (TextUtils.equals(lastAppId, appId) && adNative != null) {
            return adNative
        }
        // The id is recorded before the build, so the next call with the same id returns the
        // handle stored below.
        lastAppId = appId
        val config: TTAdConfig = TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(false)
            .appName(ApkUtil.getAppName())
            .titleBarTheme(1)
            .debug(App.get().debug)
            .directDownloadNetworkType(4)
            .supportMultiProcess(false)
            .build()
        // Runs on every app-id change, with the application object as context.
        val manager: TTAdManager = TTAdSdk.init(
            App.get(),
            config
        )
        // The handle keeps App.get().curAct as it was at this moment, even for later calls that
        // reuse it.
        adNative = manager.createAdNative(App.get().curAct)
        return adNative
    }

    /**
     * 获取Splash初始参数
     */
    private fun getSplashAppId(): String {
        return ManifestUtil.getValueWithSubString("A54")
    }

    /**
     * 基础开屏。开屏设置 纯图片
     */
    private fun loadBasisSplash(callback: IPreloadOpenScreenCallback) {
        // Unlike preloadNativeSplash, this path reads ids only from the config item and has no
        // manifest fallback.
        val appId = openScreenItem?.adAppId ?: ""
        val codeId = openScreenItem?.adUnitId ?: ""
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeId)) {
            callback.onError("TT_Splash_Basis", "ShowFail_IdIsEmpty")
            return
        }
        // onRequest is reported only after both ids pass the check.
        callback.onRequest("TT_Splash_Basis")
        val TTAdNative = createAdNative(appId)
        // Requested image size follows orientation: 1080x1920 in portrait, 1920x1080 in landscape.
        val width = if (App.get().isScreenVertical) 1080 else 1920
        val height = if (App.get().isScreenVertical) 1920 else 1080
        val adSlot = AdSlot.Builder().setCodeId(codeId)
            .setImageAcceptedSize(width, height)
            .build()
        // The last argument, 3500, is the timeout handed to the SDK; onTimeout reports it to the
        // caller as an error.
        TTAdNative?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                callback.onError("TT_Splash_Basis", "ShowFail_$code" + "_" + message)
            }

            // Success only stores the ad and sends the caller no callback; the caller learns of it
            // through isOpenScreenReady.
            override fun onSplashAdLoad(ad: TTSplashAd?) {
                if (ad == null) {
                    callback.onError("TT_Splash_Basis", "ShowFail_NoAd")
                    return
                }
                BBLogUtil.w("TT_Splash_Basis", "onSplashAdLoad")
                splashAd = ad
            }

            override fun onTimeout() {
                callback.onError("TT_Splash_Basis", "ShowFail_timeout")
            }
        }, 3500)
    }

    /**
     * 获取NativeSplash CodeId
     */
    private fun getSplashCodeId(): String {
        return ManifestUtil.getValueWithSubString("A55_3")
    }

    /**
     * 预加载开屏页面
     */
    override fun preloadOpenScreen(
        startUpItem: AdConfigItemBean,
        iPreloadOpenScreenCallback: IPreloadOpenScreenCallback
    ) {
        // The item is stored before dispatch because both loaders read their ids from it, and
        // showOpenScreen later reads its format.
        openScreenItem = startUpItem
        // Only "5" takes the feed path; "1" and any other value, known or not, take the basic
        // path.
        if (startUpItem.adFormat == "5") {
            // 信息流开屏
            preloadNativeSplash(iPreloadOpenScreenCallback)
        } else {
            // 基础开屏
            loadBasisSplash(iPreloadOpenScreenCallback)
        }
    }

    /**
     * 展示开屏页面
     */
    override fun showOpenScreen(
        rootView: ViewGroup,
        callback: IShowOpenScreenCallback?
    ) {
        // Reached when there was no preload or the last preload was already shown.
        if (openScreenItem == null) {
            callback?.onError("TT_Splash_Native", "ShowFail_DataIsNull")
            return
        }

        // 信息流自渲染开屏
        if (openScreenItem!!.adFormat == "5" && feedAd != null) {
            //将原生splash View放入到rootview,并绑定交互
            val view = NativeSplashView(
                App.get(),
                feedAd!!,
                callback,
                openScreenItem!!.adAppId,
                openScreenItem!!.adUnitId,
                openScreenItem!!.logoType
            )
            // The view gets the callback and ids, so events after this point come from
            // NativeSplashView, not from this class.
            rootView.addView(view)
            //加载之后、当前的这个feedAd就不可用了，因此置为null
            feedAd = null
            // Clearing both fields makes isOpenScreenReady false until the next preload.
            openScreenItem = null
            // 基础开屏
        } else if (openScreenItem!!.adFormat == "1" && splashAd != null) {
            //设置SplashView的交互监听器
            splashAd!!.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                override fun onAdClicked(
                    view: View?,
                    type: Int
                ) {
                    callback?.onClick("TT_Splash_Basis")
                    // 点击成功后立刻消失掉开屏
                    callback?.onDismissed("TT_Splash_Basis")
                }

                override fun onAdShow(
                    view: View?,
                    type: Int
                ) {
                    callback?.onCreate("TT_Splash_Basis")
                }

                // A skip reports onPass and then onDismissed; a normal time-out (onAdTimeOver)
                // reports only onDismissed.
                override fun onAdSkip() {
                    callback?.onPass("TT_Splash_Basis")
                    callback?.onDismissed("TT_Splash_Basis")
                }

                override fun onAdTimeOver() {
                    callback?.onDismissed("TT_Splash_Basis")
                }
            }) //加载开屏
            // The SDK's splash view goes straight into rootView; dropping the reference afterwards
            // means this ad is shown only once.
            rootView.addView(splashAd!!.splashView)
            splashAd = null
            openScreenItem = null
        } else {
            // Also reached when the format is "1" or "5" but the matching ad has not loaded yet or
            // failed to load.
            callback?.onError("TT_Splash_Native", "ShowFail_DataIsError")
        }
    }

    /**
     * 请求信息流 开屏广告
     */
    private fun loadFeedSplash(
        TTAdNative: TTAdNative?,
        codeId: String,
        callback: IPreloadOpenScreenCallback?
    ) {
        callback?.onRequest("TT_Splash_Native")
        // 图片尺寸按 888：496 请求
        val phoneConf: PhoneConf = App.getPhoneConf()
        // Scale factor is heightUnit / 1920; for example heightUnit 960 gives 0.5, so the image
        // size requested is 444x248.
        val amplificate =
            (phoneConf.heightUnit * 1.0f / 1920).toFloat() //屏幕分辨率放大因子
        val feedRawWidth = (888 * amplificate).toInt()
        val feedRawHeight = (496 * amplificate).toInt()
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(feedRawWidth, feedRawHeight)
            .build()
        TTAdNative?.loadFeedAd(
            adSlot,
            object : TTAdNative.FeedAdListener {
                override fun onError(
                    code: Int,
                    message: String?
                ) {
                    callback?.onError("TT_Splash_Native", "ShowFail_$code" + "_" + message)
                }

                // A null or empty list is an error; otherwise only the first ad is kept and the
                // rest are ignored.
                override fun onFeedAdLoad(ads: List<TTFeedAd?>?) {
                    if (ads == null || ads.isEmpty()) {
                        callback?.onError("TT_Splash_Native", "NoAd")
                        return
                    }
                    BBLogUtil.ad("toutiao spalsh load success")
                    feedAd = ads[0]
                }
            })
    }

    /**
     * 获取NativeBanner CodeId
     */
    private fun getNativeBannerUnitId(): String {
        return ManifestUtil.getValueWithSubString("A55_4")
    }

    /**
     * 预加载信息流开屏
     */
    private fun preloadNativeSplash(callback: IPreloadOpenScreenCallback) {
        // The config ids are tried first. If either one is blank, both are replaced by the
        // manifest pair, so the ids are never mixed across sources.
        var appId = openScreenItem?.adAppId ?: ""
        var codeId = openScreenItem?.adUnitId ?: ""
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeId)) {
            appId = getSplashAppId()
            codeId = getSplashCodeId()
        }
        // Checked again because the manifest values can be blank too.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeId)) {
            callback.onError("TT_Splash_Native", "ShowFail_IdIsEmpty")
            return
        }
        loadFeedSplash(createAdNative(appId), codeId, callback)
    }

    /**
     * 检查开屏渠道是否正确
     */
    override fun checkOpenScreen(adItemBean: AdConfigItemBean?): Boolean {
        // A null item gives false, because the safe call yields null and matches neither string.
        return ("1" == adItemBean?.adFormat
                || "5" == adItemBean?.adFormat)
    }

    /**
     * 获取NativeBanner AppId
     */
    private fun getNativeBannerAppId(): String {
        return ManifestUtil.getValueWithSubString("A54_4")
    }

    /**
     * 开屏是否已经准备好
     */
    override fun isOpenScreenReady(): Boolean {
        // Readiness needs both the config item and the ad field that matches its format; any other
        // format is never ready.
        if (openScreenItem == null) {
            return false
        }
        if (openScreenItem?.adFormat == "5") {
            return feedAd != null
        } else if (openScreenItem?.adFormat == "1") {
            return splashAd != null
        }
        return false
    }

    /**
     * 获取模板Banner AppId
     */
    private fun getTemplateBannerAppId(): String {
        return ManifestUtil.getValueWithSubString("A54_5")
    }

    /**
     * banner桶逻辑判断[支持 banner（模板）、原生banner]
     */
    override fun checkBanner(adItemBean: AdConfigItemBean?): Boolean {
        // Accepts "5" (native banner) and "10" (template banner); a null item or any other format
        // gives false.
        return when (adItemBean?.adFormat) {
            "5",
            "10" -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * banner桶逻辑判断【仅原生banner】
     *
     */
    override fun checkBannerB(adItemBean: AdConfigItemBean): Boolean {
        return "5" == adItemBean.adFormat
    }

    /**
     * 创建Banner View
     */
    override fun createBannerView(
        adItemBean: AdConfigItemBean,
        iBannerCallback: IBannerCallback
    ): View? {
        // Unsupported formats are rejected before any id lookup, with no error callback.
        if (!checkBanner(adItemBean)) {
            BBLogUtil.ad("show banner is fail, reason is banner type unmatch")
            return null
        }
        var appId = adItemBean.adAppId
        var codeId = adItemBean.adUnitId
        // If either config id is blank, both ids are taken from the manifest pair for the format.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeId)) {
            when (adItemBean.adFormat) {
                "5" -> {
                    appId = getNativeBannerAppId()
                    codeId = getNativeBannerUnitId()
                }

                "10" -> {
                    appId = getTemplateBannerAppId()
                    codeId = getTemplateBannerUnitId()
                }

                else -> {
                }
            }
        }
        // The error tag depends on the format. Only "5" and "10" can reach this point, because
        // checkBanner already passed.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(codeId)) {
            when (adItemBean.adFormat) {
                "5" -> {
                    iBannerCallback.onError(
                        "TT_Banner_Native",
                        "show banner is fail, reason is appid or unitId empty"
                    )
                }

                "10" -> {
                    iBannerCallback.onError(
                        "TT_Banner_NativeExpress",
                        "show banner is fail, reason is appid or unitId empty"
                    )
                }

                else -> {
                }
            }
            BBLogUtil.ad("show banner is fail, reason is appid or unitId empty")
            return null
        }
        // If no handle can be made, this returns null without calling iBannerCallback.
        val TTAdNative = createAdNative(appId) ?: return null
        var view: View? = null
        // The interval goes to both view types; logoType goes only to the native banner.
        val interval = adItemBean.intervalInt
        when (adItemBean.adFormat) {
            "5" -> {
                BBLogUtil.e("5")
                view = NativeBannerView(
                    App.get(),
                    TTAdNative,
                    appId,
                    codeId,
                    interval,
                    adItemBean.logoType,
                    iBannerCallback
                )
            }

            "10" -> {
                BBLogUtil.e("10")
                view = TemplateBannerView(
                    App.get(),
                    TTAdNative,
                    appId,
                    codeId,
                    interval,
                    iBannerCallback
                )
            }

            else -> {
            }
        }
        return view
    }

    /**
     * 请求原生信息流
     */
    override fun makeNativeAdRequest(
        adItemBean: AdConfigItemBean,
        listener: NativeAdListener
    ) {
        // This path has no manifest fallback, so a blank id fails at once.
        if (TextUtils.isEmpty(adItemBean.adAppId) || TextUtils.isEmpty(adItemBean.adUnitId)) {
            listener.onAdLoadFail("ID is empty")
            return
        }
        // The run block returns from makeNativeAdRequest itself after reporting the failure.
        val TTAdNative: TTAdNative = createAdNative(adItemBean.adAppId) ?: run {
            listener.onAdLoadFail("ad init fail")
            return
        }
        // The NativeAdRequest that is created is not kept by this class; it gets the handle, both
        // ids and the listener.
        NativeAdRequest(
            TTAdNative,
            adItemBean.adAppId,
            adItemBean.adUnitId,
            listener
        )
    }
}
