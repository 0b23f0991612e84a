/*
 * Connects the Baidu mobile ads SDK to the host's plugin interfaces for banners, splash screens,
 * domestic interstitials, video pre-roll, exit-app ads and plain native ad requests. Each
 * placement first passes a check method that accepts only certain ad format codes. The
 * interstitial, pre-roll, exit-app and native-splash preloads load a feed ad through
 * BaiduMobAdsHelp and keep the first NativeResponse in a field, which the matching ready check
 * reads and the show or get method uses. Splash needs preloadOpenScreen before showOpenScreen,
 * because show reads openScreenBean and then clears it. A basic splash reports a single outcome,
 * guarded by resultReported and a 3-second timeout.
 */
package com.jalnoren.plugin.bdad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.bean.AdShutdownBean;
import com.jalnoren.bean.PermissionBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.interfaces.IShutdownAdCallback;
import com.jalnoren.plugin.bdad.common.BaiduMobAdsHelp;
import com.jalnoren.plugin.bdad.common.NativeAdRequest;
import com.jalnoren.plugin.bdad.view.NativeBannerView;
import com.jalnoren.plugin.bdad.view.NativeInterstitialView;
import com.jalnoren.plugin.bdad.view.NativeOpenScreenView;
import com.jalnoren.plugin.bdad.view.NativeShutdownView;
import com.jalnoren.plugin.bdad.view.NativeVideoPatchPreView;
import com.jalnoren.plugin.bdad.view.NormalBannerView;
import com.jalnoren.plugin.bdad.view.NormalOpenScreenView;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IBannerV2;
import com.jalnoren.plugins.interfaces.IDomesticInterstitial;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.interfaces.IShutdownAd;
import com.jalnoren.plugins.interfaces.IVideoPatchPre;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.permissionsutils.PermissionUtil;
import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Description：百度广告
 */
public class PluginBdAd extends BasePlugin implements IBanner, IOpenScreen, IDomesticInterstitial, IBannerV2
        , IVideoPatchPre, IShutdownAd {
    /**
     * Resolved by preloadNativeSplash, from the bean's ids or else the A37_3/A36_3 manifest pair,
     * and passed to NativeOpenScreenView when the native splash is shown.
     */
    private String openScreenAppId;
    private String openScreenUnitId;
    /**
     * Set by preloadOpenScreen and cleared on every showOpenScreen path that finds it set;
     * isOpenScreenReady returns false while it is null.
     */
    private AdConfigItemBean openScreenBean = null;
    private NormalOpenScreenView openScreenView = null;
    /**
     * Starts true and is set to false when a basic splash fails or times out, or when
     * showOpenScreen runs without a bean. No code in this class sets it back to true, so a format
     * "1" splash stays not-ready for this instance after such an event.
     */
    private boolean openScreenEnabled = true;
    /**
     * Set once a splash outcome has been reported. It is set back to false when a basic splash starts.
     */
    private boolean resultReported = false;
    /**
     * Filled only by a successful format "5" preload. It is cleared after the native splash is
     * shown.
     */
    private NativeResponse splashNativeResponse = null;
    /**
     * Each holds at most one loaded feed ad, and a later successful preload overwrites it. The
     * interstitial and pre-roll responses are set to null once used, so each loaded ad is handed
     * out once.
     */
    private NativeResponse interstitialResponse = null;
    private NativeResponse videoPatchResponse = null;
    private NativeResponse shutdownResponse = null;

    /**
     * 清除 OpenScreenBean
     */
    private void clearOpenScreenBean() {
        this.openScreenBean = null;
    }

    /**
     * Reports the current permission grants to the Baidu SDK. initPermissions is called only here,
     * so a permission granted later is not passed on by this class.
     */
    @Override
    public void onCreate() {
        initPermissions();
    }

    /**
     * 横幅间信息流 id，从 A36 中获取
     *
     * @return id
     */
    private String nativeBannerUnitId() {
        return ManifestUtil.getValueWithSubString("A36");
    }

    /**
     * 开屏 appId，从 A37_1 中获取
     *
     * @return id
     */
    private String splashAppIdFromManifest() {
        return ManifestUtil.getValueWithSubString("A37_1");
    }

    /**
     * 开屏 id，从 A36_1 中获取
     *
     * @return id
     */
    private String splashUnitIdFromManifest() {
        return ManifestUtil.getValueWithSubString("A36_1");
    }

    /**
     * 初始化用户权限
     */
    private void initPermissions() {
        // 是否允许百度 sdk查看"获取电话信息权限"
        MobadsPermissionSettings.setPermissionReadDeviceID(PermissionUtil.hasPermission(PermissionBean.ALL_READ_PHONE_STATE));
        // 是否允许百度 sdk查看"获取安装列表"
        MobadsPermissionSettings.setPermissionAppList(true);
        // 是否允许百度 sdk查看"定位权限"
        MobadsPermissionSettings.setPermissionLocation(PermissionUtil.hasPermission(PermissionBean.ALL_ACCESS_COARSE_LOCATION));
        // 是否允许百度 sdk查看"读取外部存储权限"
        MobadsPermissionSettings.setPermissionStorage(PermissionUtil.hasPermission(PermissionBean.ALL_WRITE_EXTERNAL_STORAGE));
    }

    /**
     * 横幅间信息流 appId，从 A37 中获取
     *
     * @return id
     */
    private String nativeBannerAppId() {
        return ManifestUtil.getValueWithSubString("A37");
    }

    @Override
    public boolean checkOpenScreen(AdConfigItemBean adConfigItemBean) {
        // A null bean is rejected. Format "1" is the basic splash, which loads at show time;
        // format "5" is the feed-based splash, which needs a preload.
        return adConfigItemBean != null
                && (TextUtils.equals("1", adConfigItemBean.getAdFormat())
                || TextUtils.equals("5", adConfigItemBean.getAdFormat()));
    }

    @Override
    public boolean checkBanner(AdConfigItemBean adConfigItemBean) {
        // 格式为信息流或 banner 时可以播放
        return adConfigItemBean != null
                && (TextUtils.equals("7", adConfigItemBean.getAdFormat())
                || TextUtils.equals("5", adConfigItemBean.getAdFormat()));
    }

    @Override
    public boolean checkDomesticInterstitial(@NotNull AdConfigItemBean adConfigItemBean) {
        // Unlike checkBanner and checkOpenScreen, this check and the next three do not test the
        // bean for null, so callers must pass a non-null bean.
        return TextUtils.equals("5", adConfigItemBean.getAdFormat());
    }

    @Override
    public boolean checkBannerB(@NotNull AdConfigItemBean adConfigItemBean) {
        return TextUtils.equals("5", adConfigItemBean.getAdFormat());
    }

    @Override
    public boolean checkVideoPatchPre(@NotNull AdConfigItemBean adConfigItemBean) {
        return TextUtils.equals("5", adConfigItemBean.getAdFormat());
    }

    @Override
    public boolean checkShutdownAd(AdConfigItemBean adConfigItemBean) {
        return TextUtils.equals(adConfigItemBean.getAdFormat(), "5");
    }

    @Override
    public View createBannerView(AdConfigItemBean adConfigItemBean, IBannerCallback bannerCallback) {
        // Returns null for any format other than "7" or "5", and also later when no complete id
        // pair can be found.
        if (!checkBanner(adConfigItemBean)) return null;

        String appId = adConfigItemBean.getAdAppId();
        String unitId = adConfigItemBean.getAdUnitId();

        // Both ids are replaced even if only one is missing, so the app id and unit id always come
        // from the same source. For example, format "7" with an empty unit id takes A37/A36, and
        // format "5" takes A37_2/A36_2.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            if (TextUtils.equals("7", adConfigItemBean.getAdFormat())) {
                appId = nativeBannerAppId();
                unitId = nativeBannerUnitId();
            } else {
                appId = normalBannerAppId();
                unitId = normalBannerUnitId();
            }
        }

        if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(appId)) {
            return null;
        }

        // Format "7" builds a NormalBannerView from the activity. Format "5" builds a
        // NativeBannerView that also takes the bean's interval and logo type.
        if (TextUtils.equals("7", adConfigItemBean.getAdFormat())) {
            return createNormalBanner(appId, unitId, bannerCallback);
        } else {
            return new NativeBannerView(App.get(), appId, unitId, adConfigItemBean.getIntervalInt(), adConfigItemBean.getLogoType(), bannerCallback);
        }
    }

    @Override
    public boolean isOpenScreenReady() {
        // 没有广告数据时为 false
        if (openScreenBean == null) {
            return false;
        }

        // 信息流开屏通过 splashNativeResponse 来判断
        return TextUtils.equals(openScreenBean.getAdFormat(), "1") ? openScreenEnabled : (TextUtils.equals(openScreenBean.getAdFormat(), "5") && splashNativeResponse != null);
    }

    @Override
    public void preloadOpenScreen(AdConfigItemBean adConfigItemBean, IPreloadOpenScreenCallback callback) {
        // The bean is stored for every format. For format "1", preloadNativeSplash returns at once
        // without calling the callback, and showOpenScreen later uses the stored bean.
        openScreenBean = adConfigItemBean;
        preloadNativeSplash(adConfigItemBean, callback);
    }

    @Override
    public void showOpenScreen(ViewGroup skipViewGroup, IShowOpenScreenCallback callback) {
        // Without a preloaded bean, basic splashes are marked disabled and the method returns
        // without calling the callback.
        if (openScreenBean == null) {
            openScreenEnabled = false;
            return;
        }

        // showNativeOpenScreen reads splashNativeResponse and openScreenBean, so both are cleared
        // only after it returns. The next show therefore needs a fresh preload.
        if (TextUtils.equals(openScreenBean.getAdFormat(), "5")) {
            showNativeOpenScreen(skipViewGroup, callback);
            splashNativeResponse = null;
            clearOpenScreenBean();
            return;
        }

        String adAppId = openScreenBean.getAdAppId();
        String adUnitId = openScreenBean.getAdUnitId();

        // Falls back to the A37_1/A36_1 manifest pair. As with banners, both ids are replaced
        // together.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(adAppId)) {
            adAppId = splashAppIdFromManifest();
            adUnitId = splashUnitIdFromManifest();
        }

        // With no usable ids, the bean is dropped and the callback is never called.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(adAppId)) {
            clearOpenScreenBean();
            return;
        }

        if (callback != null) {
            callback.onRequest("Baidu_Splash_Basis");
        }

        // The bean is cleared as soon as the request starts, while the basic splash result arrives
        // later through the listener or the timeout.
        showSplashBasis(skipViewGroup, callback, adAppId, adUnitId);
        clearOpenScreenBean();
    }

    @Override
    public boolean isDomesticInterstitialReady() {
        return interstitialResponse != null;
    }

    @Override
    public void preloadDomesticInterstitial(@NotNull AdConfigItemBean adConfigItemBean, @NotNull IInterstitialCallback callback) {
        String appId = adConfigItemBean.getAdAppId();
        String unitId = adConfigItemBean.getAdUnitId();
        // Empty ids fail at once, and no SDK request is made.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            callback.loadFailure("Baidu_Interstitial_Native", "IdIsEmpty");
            return;
        }

        // The key is sent before the load, so it is reported even when the load then fails.
        callback.sendUmAdKey("Baidu_Interstitial_Native", "");
        BaiduMobAdsHelp.Companion.loadFeedAd(appId, unitId, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {

                if (list == null || list.isEmpty()) {
                    callback.loadFailure("Baidu_Interstitial_Native", "NoAd");
                    return;
                }
                interstitialResponse = list.get(0);

                callback.loadSuccess("Baidu_Interstitial_Native", "");
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // The reason gets a "ShowFail_" prefix only when ApkUtil.isLY() is true. For
                // example, an error code whose string is "X" becomes "ShowFail_X" in that case and
                // stays "X" otherwise.
                if (ApkUtil.isLY()) {
                    callback.loadFailure("Baidu_Interstitial_Native", "ShowFail_" + nativeErrorCode.toString());
                } else {
                    callback.loadFailure("Baidu_Interstitial_Native", nativeErrorCode.toString());
                }
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }

    @Override
    public void showDomesticInterstitial(@NotNull AdConfigItemBean adConfigItemBean, ViewGroup container, @NotNull IInterstitialCallback callback) {
        // Without a loaded response this returns without calling the callback.
        if (interstitialResponse == null) return;

        // With a container, the ad view is built into it. Without one, a standalone interstitial
        // is launched with the config bean.
        if (container != null) {
            NativeInterstitialView.INSTANCE.createView(interstitialResponse, container, callback);
        } else {
            NativeInterstitialView.INSTANCE.launchInterstitial(interstitialResponse, adConfigItemBean, callback);
        }

        interstitialResponse = null;
    }

    /**
     * 横幅 appId，用 A37_2 作为 id
     *
     * @return id
     */
    private String normalBannerAppId() {
        return ManifestUtil.getValueWithSubString("A37_2");
    }

    /**
     * 横幅 id，用 A36_2 作为 id
     *
     * @return id
     */
    private String normalBannerUnitId() {
        return ManifestUtil.getValueWithSubString("A36_2");
    }

    /**
     * 开屏信息流 id，用 A36_3 作为 id
     *
     * @return uid
     */
    private String nativeOpenScreenUnitId() {
        return ManifestUtil.getValueWithSubString("A36_3");
    }

    /**
     * 开屏信息流 appId，用 A37_3 作为 id
     *
     * @return id
     */
    private String nativeOpenScreenAppId() {
        return ManifestUtil.getValueWithSubString("A37_3");
    }

    /**
     * 开屏基础广告
     *
     * @param container 开屏容器
     * @param callback  执行接口
     * @param adAppId   AppId
     * @param adUnitId  广告id
     */
    private void showSplashBasis(ViewGroup container, IShowOpenScreenCallback callback, String adAppId, String adUnitId) {
        // The flag is reset so this attempt can report exactly once. onAdPresent, onAdFailed and
        // the 3000 ms delayed task race each other, and whichever sets the flag first decides the
        // outcome. For example, if the ad presents at 1200 ms, onCreate fires and the timeout
        // later does nothing. If nothing arrives by 3000 ms, onError("time out") fires and a late
        // onAdPresent neither starts the timer nor calls onCreate.
        resultReported = false;
        SplashAd.setAppSid(App.get().mainActivity, adAppId);
        SplashAd.setMaxVideoCacheCapacityMb(30);

        // The SDK renders into this view's root view, and onAdPresent starts its timer, so the
        // view must exist before the SplashAd is built.
        openScreenView = new NormalOpenScreenView(App.get(), container, callback);
        new SplashAd(App.get().mainActivity, openScreenView.getAdRootView(), new SplashAdListener() {
            @Override
            public void onADLoaded() {
                BBLogUtil.e("Baidu_Splash_Basis", "onADLoaded");
            }

            @Override
            public void onAdPresent() {
                BBLogUtil.e("Baidu_Splash_Basis", "onAdPresent");

                if (!resultReported) {
                    resultReported = true;

                    openScreenView.startTimer();
                    if (callback != null) {
                        callback.onCreate("Baidu_Splash_Basis");
                    }
                }
            }

            @Override
            public void onAdDismissed() {
                BBLogUtil.e("Baidu_Splash_Basis", "onAdDismissed");
                if (callback != null) {
                    callback.onDismissed("Baidu_Splash_Basis");
                }
            }

            @Override
            public void onAdClick() {
                BBLogUtil.e("Baidu_Splash_Basis", "onAdClick");
                if (callback != null) {
                    callback.onClick("Baidu_Splash_Basis");
                }
            }

            @Override
            public void onAdFailed(String message) {
                BBLogUtil.e("Baidu_Splash_Basis", "onAdFailed:" + message);
                if (!resultReported) {
                    resultReported = true;
                    // A failure also disables later basic splashes through isOpenScreenReady.
                    openScreenEnabled = false;

                    if (callback != null) {
                        callback.onError("Baidu_Splash_Basis", "ShowFail_" + message);
                    }
                }
            }
        }, adUnitId, true);

        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                if (!resultReported) {
                    resultReported = true;
                    openScreenEnabled = false;

                    if (callback != null) {
                        callback.onError("Baidu_Splash_Basis", "time out");
                    }
                }
            }
        }, 3000);
    }

    /**
     * 显示开屏广告信息流
     *
     * @param container 开屏容器
     * @param callback  执行接口
     */
    private void showNativeOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
        // The native view gets the response stored by preloadNativeSplash, the ids resolved there,
        // and the logo type of the current bean. openScreenBean must therefore still be set when
        // this runs.
        container.addView(new NativeOpenScreenView(App.get(), callback, splashNativeResponse, openScreenAppId, openScreenUnitId, openScreenBean.getLogoType()));
    }

    /**
     * 插屏间隔横幅广告
     *
     * @param appId          appId
     * @param unitId         unitId
     * @param bannerCallback 回调
     * @return bannerView
     */
    private View createNormalBanner(String appId, String unitId, IBannerCallback bannerCallback) {
        NormalBannerView adView = new NormalBannerView(App.get().mainActivity, appId, unitId, bannerCallback);
        return adView;
    }

    /**
     * 预请求开屏信息流数据
     *
     * @param adConfigItemBean 开屏广告数据
     * @param callback         执行接口
     */
    private void preloadNativeSplash(AdConfigItemBean adConfigItemBean, IPreloadOpenScreenCallback callback) {
        // Only format "5" is preloaded. Format "1" and other formats return without touching the
        // callback.
        if (adConfigItemBean == null || !TextUtils.equals(adConfigItemBean.getAdFormat(), "5")) {
            return;
        }

        openScreenAppId = adConfigItemBean.getAdAppId();
        openScreenUnitId = adConfigItemBean.getAdUnitId();
        // Falls back to the A37_3/A36_3 manifest pair. The resolved ids stay in the fields for
        // showNativeOpenScreen to use.
        if (TextUtils.isEmpty(openScreenAppId) || TextUtils.isEmpty(openScreenUnitId)) {
            openScreenAppId = nativeOpenScreenAppId();
            openScreenUnitId = nativeOpenScreenUnitId();
        }

        if (TextUtils.isEmpty(openScreenAppId) || TextUtils.isEmpty(openScreenUnitId)) {
            callback.onError("Baidu_Splash_Native", "IdIsNull");
            return;
        }

        // The request is announced before loading. A successful load calls no success callback;
        // the host learns of it by polling isOpenScreenReady.
        callback.onRequest("Baidu_Splash_Native");

        BaiduMobAdsHelp.Companion.loadFeedAd(openScreenAppId, openScreenUnitId, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list == null || list.isEmpty()) {
                    callback.onError("Baidu_Splash_Native", "NoAd");
                    return;
                }
                // Only the first response in the list is kept, and any others are ignored.
                splashNativeResponse = list.get(0);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                callback.onError("Baidu_Splash_Native", "ShowFail_" + nativeErrorCode.toString());
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }

    @Override
    public boolean isVideoPatchPreRead() {
        // Returns true from a successful preloadVideoPatchPre until getVideoPatchPreAdView uses
        // the response.
        return videoPatchResponse != null;
    }

    @Override
    public void preloadVideoPatchPre(@NotNull AdConfigItemBean adConfigItemBean, @NotNull IInterstitialCallback callback) {
        String appId = adConfigItemBean.getAdAppId();
        String unitId = adConfigItemBean.getAdUnitId();
        // Empty ids fail at once, and no SDK request is made.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            callback.loadFailure("Baidu_Videopatch_Native", "IdIsEmpty");
            return;
        }

        callback.sendUmAdKey("Baidu_Videopatch_Native", "");
        BaiduMobAdsHelp.Companion.loadFeedAd(appId, unitId, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {

                if (list == null || list.isEmpty()) {
                    callback.loadFailure("Baidu_Videopatch_Native", "NoAd");
                    return;
                }
                // Only the first response is kept; it replaces any earlier unused one.
                videoPatchResponse = list.get(0);

                callback.loadSuccess("Baidu_Videopatch_Native", "");
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                callback.loadFailure("Baidu_Videopatch_Native", nativeErrorCode.toString());
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }

    @Override
    public View getVideoPatchPreAdView(@NotNull AdConfigItemBean adConfigItemBean, @NotNull IInterstitialCallback callback) {
        // Returns null when nothing is loaded. Otherwise the response is handed to the new view
        // and then cleared, so a second call returns null until the next preload.
        if (videoPatchResponse == null) return null;
        NativeVideoPatchPreView adView = new NativeVideoPatchPreView(App.get(), videoPatchResponse, adConfigItemBean, callback);
        videoPatchResponse = null;

        return adView;
    }

    @Override
    public boolean isShutdownAdReady() {
        // Returns true once preloadShutdownAd has stored a response.
        return shutdownResponse != null;
    }

    @Override
    public void preloadShutdownAd(@NotNull AdConfigItemBean adConfigItemBean, @NotNull IShutdownAdCallback callback) {
        String appId = adConfigItemBean.getAdAppId();
        String unitId = adConfigItemBean.getAdUnitId();
        // Empty ids fail at once, and no SDK request is made.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            callback.loadFailure("Baidu_ExitApp_Native", "IdIsEmpty");
            return;
        }

        callback.sendUmAdKey("Baidu_ExitApp_Native", "");
        BaiduMobAdsHelp.Companion.loadFeedAd(appId, unitId, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {

                if (list == null || list.isEmpty()) {
                    callback.loadFailure("Baidu_ExitApp_Native", "NoAd");
                    return;
                }
                // Only the first response is kept, and it is logged after success is reported.
                shutdownResponse = list.get(0);

                callback.loadSuccess("Baidu_ExitApp_Native", "");
                BBLogUtil.e("ShutdownAd" + shutdownResponse.toString());
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                callback.loadFailure("Baidu_ExitApp_Native", nativeErrorCode.toString());
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }

    @Override
    public AdShutdownBean getShutdownAdView(@NotNull AdConfigItemBean adConfigItemBean, @NotNull IShutdownAdCallback callback) {
        // Returns null when nothing is loaded. Otherwise the bean, callback and response are given
        // to the view, then show is called, and the view's shutdown data is returned.
        if (shutdownResponse == null) return null;
        NativeShutdownView adView = new NativeShutdownView(App.get());
        adView.setAdConfigItemBean(adConfigItemBean);
        adView.setIShutdownAdCallback(callback);
        adView.setData(shutdownResponse);

        adView.show();

        return adView.getShutdownData();
    }

    @Override
    public void makeNativeAdRequest(@NonNull AdConfigItemBean adConfigItemBean, @NonNull NativeAdListener nativeAdListener) {
        // The accepted formats are the same as for banners, "7" and "5".
        if (!checkBanner(adConfigItemBean)) {
            nativeAdListener.onAdLoadFail("format is`t supported");
            return;
        }

        String appId = adConfigItemBean.getAdAppId();
        String unitId = adConfigItemBean.getAdUnitId();

        // Unlike createBannerView, there is no manifest fallback here, so both ids must come from
        // the bean.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            nativeAdListener.onAdLoadFail("ID is empty");
            return;
        }

        // Failures are checked in order: format, then ids, then network. Each failure reports its
        // own message and stops.
        if (!NetUtil.isNetActive()) {
            nativeAdListener.onAdLoadFail("no net");
            return;
        }

        // The request object is not kept by this class; results reach the caller only through
        // nativeAdListener.
        new NativeAdRequest(appId, unitId, nativeAdListener);
    }
}
