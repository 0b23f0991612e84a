/*
 * Adapts Mintegral ads to the host's open-screen and banner plugin interfaces. For open-screen
 * ads, preloadOpenScreen checks the config and resolves the ids, taking them from the config or
 * else from the manifest. It stores the ids, initializes the SDK and starts a native load whose
 * listener sets splashPreloaded. showOpenScreen then checks that flag and the stored config, adds
 * a NativeSplashView to the root and clears the flag, so one successful load allows one show.
 * Banners keep no state: createBannerView resolves ids the same way, initializes the SDK and
 * returns a NormalBannerView, or reports an error and returns null.
 */
package com.jalnoren.plugin.mintegral

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.interfaces.IPreloadOpenScreenCallback
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.mintegral.view.NativeSplashView
import com.jalnoren.plugin.mintegral.view.NormalBannerView
import com.jalnoren.plugins.interfaces.IBanner
import com.jalnoren.plugins.interfaces.IOpenScreen
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.ManifestUtil
import com.mintegral.msdk.out.Campaign
import com.mintegral.msdk.out.Frame
import com.mintegral.msdk.out.MIntegralSDKFactory
import com.mintegral.msdk.out.MtgNativeHandler
import com.mintegral.msdk.out.NativeListener

/**
 * 描述：Mintegral 相关
 */
class PluginMintegral : BasePlugin(), IOpenScreen, IBanner {

    /**
     * native 开屏相关
     */
    private var splashPreloaded = false
    /**
     * appId and unitId hold the ids from the latest preload that passed validation; showOpenScreen
     * passes these fields to NativeSplashView instead of reading ids from adConfig.
     */
    private var appId = ""
    private var unitId = ""
    /**
     * showOpenScreen checks the adFormat of this stored config again and takes logoType from it,
     * using an empty string when it is null.
     */
    private var adConfig: AdConfigItemBean? = null

    /**
     * 判断广告样式是否为开屏
     * @param adItemBean 广告数据
     * @return 是否为开屏类型
     */
    override fun checkOpenScreen(adItemBean: AdConfigItemBean?): Boolean {
        // A null bean gives a null adFormat, which is not equal to "5", so the result is false.
        return adItemBean?.adFormat == "5"
    }

    override fun isOpenScreenReady(): Boolean {
        // This becomes true only after the SDK calls onAdLoaded, and it is cleared by a load error
        // or by any showOpenScreen call.
        return splashPreloaded
    }

    override fun preloadOpenScreen(configItemBean: AdConfigItemBean?, iPreloadOpenScreenCallback: IPreloadOpenScreenCallback?) {
        // TextUtils.equals returns false against null, so a null config also takes this error
        // path; past this check configItemBean is non-null.
        if (!(TextUtils.equals("31", configItemBean?.advertiserType)
                        && TextUtils.equals("5", configItemBean?.adFormat))) {
            iPreloadOpenScreenCallback?.onError("MTG_Splash_Native", "展示失败，因为广告不是 mintegral 或者 广告不是原生的")
            return
        }
        if (configItemBean != null) {
            // The config ids are written to the fields only after validation, so a failed preload
            // keeps the ids that showOpenScreen passes on.
            var newAppId: String = configItemBean.adAppId
            var newUnitId: String = configItemBean.adUnitId
            // If either id is empty, both are replaced from the manifest. For example, a config
            // with adAppId "x" and an empty adUnitId uses the manifest appId as well, not "x".
            if (TextUtils.isEmpty(newAppId) || TextUtils.isEmpty(newUnitId)) {
                newAppId = getSplashAppId()
                newUnitId = getSplashUnitId()
            }
            // The manifest values can also be empty, so the ids are checked again after the
            // fallback.
            if (TextUtils.isEmpty(newAppId) || TextUtils.isEmpty(newUnitId)) {
                iPreloadOpenScreenCallback?.onError("MTG_Splash_Native", "展示失败，appId 或者 unitId 为空")
                return
            }
            appId = newAppId
            unitId = newUnitId
            adConfig = configItemBean
            initSdk(appId)
            loadSplashNativeAd(iPreloadOpenScreenCallback, unitId)
        }
    }

    /**
     * 加载 MTG 原生开屏广告
     */
    private fun loadSplashNativeAd(callback: IPreloadOpenScreenCallback?, unitId: String) {
        val layoutType = 0
        val adNum = 1
        val mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK()
        val map = HashMap<String, Any>()
        map["layout_type"] = layoutType
        map["unit_id"] = unitId
        map["ad_num"] = adNum
        // The SDK preload and the native handler below get the same unit id and ad_num 1.
        mIntegralSDK.preload(map)
        val properties = MtgNativeHandler.getNativeProperties("", unitId)
        properties["ad_num"] = adNum
        val nativeHandler = MtgNativeHandler(properties, App.get())
        nativeHandler.setAdListener(object : NativeListener.NativeAdListener {
            override fun onAdLoaded(list: MutableList<Campaign>?, i: Int) {
                BBLogUtil.d("MTG_Splash_Native", "onAdLoaded")
                // The flag is set only inside this callback, so calling showOpenScreen before the
                // SDK answers fails with the preload error.
                splashPreloaded = true
                callback?.onRequest("MTG_Splash_Native")
            }

            override fun onAdLoadError(s1: String?) {
                BBLogUtil.d("MTG_Splash_Native", "onAdLoadError：$s1")
                // A load error clears a flag that an earlier successful preload may have set.
                splashPreloaded = false
                callback?.onError("MTG_Splash_Native", "预加载开屏广告失败，原因：$s1")
            }

            override fun onAdClick(campaign: Campaign?) {}
            override fun onAdFramesLoaded(list: MutableList<Frame>?) {}
            override fun onLoggingImpression(i: Int) {}
        })
        nativeHandler.load()
    }

    /**
     * 展示 MTG 原生开屏广告
     */
    override fun showOpenScreen(rootView: ViewGroup?, callback: IShowOpenScreenCallback?) {
        // The flag is checked before the format, so an unloaded ad always reports the preload
        // failure first.
        if (!splashPreloaded) {
            callback?.onError("MTG_Splash_Native", "展示失败，原因：预加载开屏广告失败")
            splashPreloaded = false
            return
        }
        if (!checkOpenScreen(adConfig)) {
            callback?.onError("MTG_Splash_Native", "展示失败，原因：广告类型不是原生开屏")
            splashPreloaded = false
            return
        }
        // With a null rootView nothing is added, but the flag below is still cleared.
        rootView?.addView(
            NativeSplashView(
                App.get(),
                callback,
                appId, unitId,
                adConfig?.logoType ?: ""
            )
        )
        // Clearing here makes each successful preload good for one show; a later show needs a new
        // preloadOpenScreen.
        splashPreloaded = false
    }


    /**
     * 获取 MTG 开屏 AppId
     */
    private fun getSplashAppId(): String {
        return ManifestUtil.getValueWithSubString("A69_1")
    }

    /**
     * 获取 MTG 开屏 UnitId
     */
    private fun getSplashUnitId(): String {
        return ManifestUtil.getValueWithSubString("A69_2")
    }

    /**
     * 初始化 MTG
     */
    private fun initSdk(appId: String) {
        val appKey = "YOUR_MINTEGRAL_APP_KEY"
        val sdk = MIntegralSDKFactory.getMIntegralSDK()
        // The configuration map combines the given appId with the fixed appKey above, and init
        // runs again on each call from both the banner and the splash paths.
        val map = sdk.getMTGConfigurationMap(appId, appKey)
        sdk.init(map, App.get())
    }

    /**
     * 获取 MTG banner AppId
     */
    private fun getBannerAppId(): String {
        return ManifestUtil.getValueWithSubString("A68_1")
    }
    /**
     * 获取 MTG banner UnitId
     */
    private fun getBannerUnitId(): String {
        return ManifestUtil.getValueWithSubString("A68_2")
    }

    /**
     * 判断广告样式是否为横幅
     * @param adItemBean 广告数据
     * @return 是否为横幅类型
     */
    override fun checkBanner(adItemBean: AdConfigItemBean?): Boolean {
        // As with checkOpenScreen, a null bean yields false.
        return adItemBean?.adFormat == "7"
    }

    /**
     * 创建 MTG 横幅广告
     */
    override fun createBannerView(adItemBean: AdConfigItemBean?, iBannerCallback: IBannerCallback): View? {
        // 判断广告样式是否为横幅
        if (!checkBanner(adItemBean)) {
            // A null bean also ends here, because checkBanner returns false for it.
            iBannerCallback.onError("MTG_Banner_Basis", "展示失败，广告数据为空 或者 广告展示类型不匹配")
            return null
        }
        var view: View? = null
        if (adItemBean != null) {
            var adAppId = adItemBean.adAppId
            var adUnitId = adItemBean.adUnitId
            // 配置中未带 id 时，使用 Manifest 中的横幅 id
            if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adUnitId)) {
                // checkBanner has already required format "7", so this branch always runs, and
                // both ids are replaced together.
                when (adItemBean.adFormat) {
                    "7" -> {
                        adAppId = getBannerAppId()
                        adUnitId = getBannerUnitId()
                    }
                }
            }
            if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adUnitId)) {
                iBannerCallback.onError("MTG_Banner_Basis", "展示失败，appId 或者 unitId 为空")
                return null
            }
            // The SDK is initialized with the banner appId, which may differ from the appId used
            // by the last splash preload.
            initSdk(adAppId)
            when (adItemBean.adFormat) {
                "7" -> {
                    // intervalInt is passed unchanged to the view, which reports its results
                    // through iBannerCallback.
                    view = NormalBannerView(App.get(), adUnitId, adItemBean.intervalInt, iBannerCallback)
                }
            }
        }
        return view
    }
}
