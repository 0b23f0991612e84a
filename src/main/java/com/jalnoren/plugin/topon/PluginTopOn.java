/*
 * Connects the host app's ad plugin interfaces to the TopOn (AnyThink) SDK. The SDK is initialized
 * when the main process is created, or later on the first banner, splash or native request, using
 * the app id from the ad config or a stored/manifest fallback. Banner and native ads are handed
 * off to dedicated view and request classes. Rewarded video and domestic interstitial calls are
 * forwarded to their managers. The splash flow needs a fixed call order: preloadOpenScreen starts
 * the request, isOpenScreenReady fetches the loaded ad into nativeAd, and showOpenScreen renders
 * that ad.
 */
package com.jalnoren.plugin.topon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.topon.analysis.StatisticalManager;
import com.jalnoren.plugin.topon.analysis.TopOnAnalysisUtil;
import com.jalnoren.plugin.topon.common.NativeAdRequest;
import com.jalnoren.plugin.topon.manager.InterstitialManager;
import com.jalnoren.plugin.topon.manager.PlaySoundManager;
import com.jalnoren.plugin.topon.manager.RewardedVideoManager;
import com.jalnoren.plugin.topon.view.banner.BBAnyThinkNativeBanner;
import com.jalnoren.plugin.topon.view.splash.BBAnyThinkNativeSplash;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IBannerV2;
import com.jalnoren.plugins.interfaces.IDomesticInterstitial;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.interfaces.ITopon;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @PackageName: com.jalnoren.plugin.topon
 * @ClassName: PluginTopOn
 * @Description: TopOn
 */
public class PluginTopOn extends BasePlugin implements ITopon, IBanner, IOpenScreen, IBannerV2,IDomesticInterstitial {
    /**
     * Appkey
     */
    private static final String appKey = "YOUR_TOPON_APP_KEY";
    /**
     * Tag passed as the first argument to every splash callback (onRequest, onError), so the host
     * can tell which source reported.
     */
    public static final String SPLASH_TAG = "TopOn_Splash_Native";
    public static final String BANNER_TAG = "TopOn_Banner_Native";

    /**
     * Written only by resolveAppId and read by initSdk and makeNativeAdRequest, so it always
     * reflects the last config used for initialization.
     */
    private String appId;

    /**
     * Set to true only at the end of a successful initSdk. showOpenScreen clears it, so the next
     * banner, splash or native call runs resolveAppId and initSdk again.
     */
    private boolean initialized;

    private ATNative atNative;
    /**
     * Filled as a side effect of isOpenScreenReady. showOpenScreen uses whatever is stored here,
     * so isOpenScreenReady must be called first.
     */
    private NativeAd nativeAd;

    /**
     * 保存topon开屏广告的配置，用于展示
     */
    private AdConfigItemBean adConfig;
    @Override
    public void onCreate() {
        super.onCreate();
        // Processes other than the main one skip initialization, so initialized stays false there
        // until a later ad call initializes lazily.
        if (!App.get().isMainProcess()) {
            return;
        }

        if (App.get() == null) {
            logSdkStatus("失败");
            return;
        }

        // A null config makes resolveAppId fall back to getAppId, meaning the stored preference or
        // the manifest value.
        resolveAppId(null);
        initSdk(appId);
    }

    /**
     * 解析AppId，如果没有配置就用原来的，有配置就用配置中的AppId
     *
     * @param adConfig 广告配置
     */
    private void resolveAppId(AdConfigItemBean adConfig) {
        // If a config carries a non-empty app id, it wins over the stored id. A null config or an
        // empty id uses getAppId instead.
        if (adConfig == null || TextUtils.isEmpty(adConfig.getAdAppId())) {
            appId = getAppId();
        } else {
            appId = adConfig.getAdAppId();
        }
    }

    /**
     * 初始化 TopOn SDK
     */
    private void initSdk(String userId) {
        // An empty id skips ATSDK.init entirely and reports failure. Callers check initialized
        // afterwards to decide whether to go on.
        if (TextUtils.isEmpty(userId)) {
            initialized = false;
            logSdkStatus("失败");
            return;
        }

        // The statistics source is recorded before ATSDK.init. The channel map and the rewarded
        // video manager are set up afterwards, and only then is initialized flipped to true.
        StatisticalManager.INSTANCE.setAdSource(appId);
        ATSDK.init(App.get(), appId, appKey);
        ATSDK.setNetworkLogDebug(App.get().debug);
        Map<String, Object> customMap = new HashMap<>();
        customMap.put("channel", App.get().channel);
        ATSDK.initCustomMap(customMap);

        // 初始化激励视频管理器
        RewardedVideoManager.getInstance().init();
        initialized = true;

        logSdkStatus("成功");
    }

    /**
     * 判断是否使用TopOn的广告配置
     *
     * @return 是否有配置
     */
    @Override
    public boolean checkBanner(AdConfigItemBean adConfig) {
        // A null config returns false. Only the format string "5" selects this plugin for banners.
        return adConfig != null && TextUtils.equals("5", adConfig.getAdFormat());
    }

    /**
     * 判断是否使用TopOn的广告配置
     *
     * @return 是否有配置
     */
    @Override
    public boolean checkOpenScreen(AdConfigItemBean adConfig) {
        return adConfig != null && TextUtils.equals("5", adConfig.getAdFormat());
    }

    /**
     * 创建Banner控件
     *
     * @param adConfigItemBean 广告具体的配置
     * @param bannerCallback   回调的方法
     * @return Banner控件
     */
    @Override
    public View createBannerView(AdConfigItemBean adConfigItemBean, IBannerCallback bannerCallback) {
        // Lazy initialization uses the banner config's app id. If that still fails, null is
        // returned without calling the callback.
        if (!initialized) {
            resolveAppId(adConfigItemBean);
            initSdk(appId);

            if (!initialized) {
                return null;
            }
        }

        if (bannerCallback == null) {
            return null;
        }

        // The unit id from the config has priority. When it is empty, the manifest banner id is
        // used, and if both are empty the callback gets an error.
        String bannerUnitId = adConfigItemBean.getAdUnitId();
        if (TextUtils.isEmpty(bannerUnitId)) {
            bannerUnitId = getBannerUnitId();
        }

        if (TextUtils.isEmpty(bannerUnitId)) {
            bannerCallback.onError(BANNER_TAG, "ShowFail_IdIsEmpty");
            return null;
        }

        StatisticalManager.INSTANCE.setAdPlacement(bannerUnitId);
        // If constructing the banner view throws, execution falls through to the same onError code
        // used for an empty id, and null is returned.
        try {
            BBLogUtil.d("UpArpu createBannerView");
            return new BBAnyThinkNativeBanner(App.get().curActivity, bannerUnitId, adConfigItemBean.getIntervalInt(), adConfigItemBean.getLogoType() ,bannerCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bannerCallback.onError(BANNER_TAG, "ShowFail_IdIsEmpty");
        return null;
    }

    /**
     * 加载开屏广告
     *
     * @param configItemBean  广告配置
     * @param callback 广告回调
     */
    @Override
    public void preloadOpenScreen(AdConfigItemBean configItemBean, IPreloadOpenScreenCallback callback) {
        if (!initialized) {
            resolveAppId(configItemBean);
            initSdk(appId);
            if (!initialized) {
                return;
            }
        }

        // The unit id falls back to the manifest splash id. If both are empty, the method returns
        // silently without notifying the callback.
        String splashUnitId = configItemBean.getAdUnitId();
        if (TextUtils.isEmpty(splashUnitId)) {
            splashUnitId = getSplashUnitId();
        }

        if (TextUtils.isEmpty(splashUnitId)) {
            return;
        }

        // 保存topon开屏广告的配置，用于展示自定义的Logo
        adConfig = configItemBean;

        StatisticalManager.INSTANCE.setAdpAdSlot(splashUnitId);
        // Each preload replaces atNative, which discards any earlier request object. The loaded
        // callback is empty, so readiness is detected by polling isOpenScreenReady.
        atNative = new ATNative(App.get(), splashUnitId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                String errorMsg = "loadfail";
                if (adError != null) {
                    BBLogUtil.d(SPLASH_TAG, "onNativeAdLoadFail: " + adError.getFullErrorInfo());
                    // Builds the reported message as code and description joined by an underscore;
                    // for example, code 4001 with description timeout becomes "4001_timeout". A
                    // null error keeps "loadfail".
                    errorMsg = adError.getCode() + "_" + adError.getDesc();
                }
                TopOnAnalysisUtil.recordLoadFail("Splash", errorMsg);
                if (callback != null) {
                    callback.onError(SPLASH_TAG, errorMsg);
                }
            }
        });
        // The request is started first, then recorded for analytics, then reported through
        // onRequest. Load results arrive later through the listener.
        atNative.makeAdRequest();
        TopOnAnalysisUtil.recordRequest("Splash");
        if (callback != null) {
            callback.onRequest(SPLASH_TAG);
        }
    }

    @Override
    public boolean isOpenScreenReady() {
        if (!initialized)
            return false;
        if (atNative == null) {
            return false;
        }

        // Overwrites nativeAd with the SDK's current ad, which can be null. A false result leaves
        // nativeAd null for showOpenScreen.
        nativeAd = atNative.getNativeAd();
        return nativeAd != null;
    }

    @Override
    public void showOpenScreen(ViewGroup frameLayout, IShowOpenScreenCallback callback) {
        if (!initialized) {
            return;
        }
        try {
            // Uses an empty logo type when no splash config has been saved, for example when
            // showOpenScreen runs before any preload.
            String logoType = adConfig != null ? adConfig.getLogoType() : "";
            BBAnyThinkNativeSplash bbSplashContainer = new BBAnyThinkNativeSplash(App.get().curActivity, nativeAd, callback, logoType);
            // Any exception while building or adding the splash view is reported as
            // ShowFail_DataIsError. A null frameLayout ends up here as well.
            frameLayout.addView(bbSplashContainer);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(SPLASH_TAG, "ShowFail_DataIsError");
            }
        }
        // Runs whether showing succeeded or failed, so the next splash, banner or native call
        // reinitializes the SDK through resolveAppId and initSdk.
        initialized = false;
    }

    /**
     * 激励视频预加载
     */
    @Override
    public void rewardedVideoPreload() {
        RewardedVideoManager.getInstance().checkLoaded();
    }

    /**
     * 展示激励视频logoType、rvType
     */
    @Override
    public void showRv(boolean rvType, boolean logoType) {
        // The show call is posted through UIUtil.postTaskSafely instead of being run directly, so
        // rewarded video display goes through that helper.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                RewardedVideoManager.getInstance().show(rvType, logoType);
            }
        });
    }

    /**
     * 激励视频播放时停声音
     */
    @Override
    public void stopRewardedVideoSound() {
        PlaySoundManager.INSTANCE.stopSound();
    }

    /**
     * 激励视频是否可用
     *
     * @return isRvLoaded
     */
    @Override
    public boolean isRvLoaded() {
        // The same checkLoaded call is used for preloading in rewardedVideoPreload, so querying
        // readiness and triggering a load share one path.
        return RewardedVideoManager.getInstance().checkLoaded();
    }

    /**
     * Activity结果更新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager is notified only for request code 9020 together with result code 1. Any
        // other pair is ignored.
        if (9020 == requestCode && 1 == resultCode) {
            RewardedVideoManager.getInstance().handleActivityResult();
        }
    }

    /**
     * 检查是否使用BannerV2广告配置
     */
    @Override
    public boolean checkBannerB(@NotNull AdConfigItemBean adConfig) {
        // There is no null check here, unlike checkBanner. The NotNull annotation puts that burden
        // on the caller.
        return TextUtils.equals("5", adConfig.getAdFormat());
    }

    /**
     * 检查是否使用国内插屏广告配置
     */
    @Override
    public boolean checkDomesticInterstitial(@NotNull AdConfigItemBean adConfig) {
        // The interstitial format is "2", while banner and splash use "5".
        return TextUtils.equals("2", adConfig.getAdFormat());
    }

    /**
     * 准备国内插屏广告
     */
    @Override
    public void preloadDomesticInterstitial(@NotNull AdConfigItemBean adConfig, @NotNull IInterstitialCallback iInterstitialCallback) {
        InterstitialManager.INSTANCE.preload(adConfig, iInterstitialCallback);
    }

    /**
     * 显示国内插屏广告
     */
    @Override
    public void showDomesticInterstitial(@NotNull AdConfigItemBean adConfig, @Nullable ViewGroup viewGroup, @NotNull IInterstitialCallback iInterstitialCallback) {
        InterstitialManager.INSTANCE.show(adConfig, viewGroup, iInterstitialCallback);
    }

    /**
     * 判断国内插屏广告是否已经加载
     */
    @Override
    public boolean isDomesticInterstitialReady() {
        return InterstitialManager.INSTANCE.isReady();
    }

    /**
     * @return appId
     */
    private String getAppId() {
        // A value saved under the topon_app_id preference takes priority, and the manifest value
        // is the default when nothing is stored.
        return SpUtil.getString("topon_app_id", ManifestUtil.getValueWithSubString("A58"));
    }

    /**
     * @return Banner广告的Id
     */
    private String getBannerUnitId() {
        return ManifestUtil.getValueWithSubString("A59");
    }

    /**
     * @return Splash广告的Id
     */
    private String getSplashUnitId() {
        return ManifestUtil.getValueWithSubString("A60");
    }

    /**
     * Reports the status together with the SDK version under the "top on" label. It is used for
     * both success and failure.
     */
    private void logSdkStatus(String status) {
        BBLogUtil.sendSDKLog("top on", ATSDK.getSDKVersionName(), status);
    }

    /**
     * 请求原生广告
     *
     * @param adConfigItemBean adConfigItemBean
     * @param adNativeCallback    adNativeCallback
     */
    @Override
    public void makeNativeAdRequest(@NotNull AdConfigItemBean adConfigItemBean, @NotNull NativeAdListener adNativeCallback) {
        // Native requests initialize lazily like banners, but a failure is reported through
        // onAdLoadFail instead of being dropped silently.
        if (!initialized) {
            resolveAppId(adConfigItemBean);
            initSdk(appId);
            if (!initialized) {
                adNativeCallback.onAdLoadFail("ad init fail");
                return;
            }
        }

        // Unlike banners, there is no manifest fallback here, so an empty unit id fails
        // immediately.
        String bannerUnitId = adConfigItemBean.getAdUnitId();
        if (TextUtils.isEmpty(bannerUnitId)) {
            adNativeCallback.onAdLoadFail("ID is empty");
            return;
        }

        if (!NetUtil.isNetActive()) {
            adNativeCallback.onAdLoadFail("no net");
            return;
        }
        // The app id, unit id and listener are passed to NativeAdRequest. No reference is kept in
        // this class, so results reach the caller only through adNativeCallback.
        new NativeAdRequest(appId, bannerUnitId, adNativeCallback);
    }
}
