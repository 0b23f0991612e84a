/*
 * Implements a TopOn native banner view. Each loadAd makes a fresh ATNative request. On success,
 * show destroys the previous ad, keeps the new one and draws it into this view with BannerRender.
 * When interval is positive, show schedules the reload Runnable, so after each success the banner
 * refreshes itself. Request, create, click and error events go to the IBannerCallback under
 * PluginTopOn.BANNER_TAG. onDestroy cancels any pending reload and destroys the current ad.
 */
package com.jalnoren.plugin.topon.view.banner;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.topon.PluginTopOn;
import com.jalnoren.plugin.topon.analysis.StatisticalManager;
import com.jalnoren.plugin.topon.analysis.TopOnAnalysisUtil;

/** TopOn native banner: loads an ad of the unit and draws it with BannerRender; reloads every interval seconds (0: never). */
public class BBAnyThinkNativeBanner extends BaseBanner {
    private final String unitId;
    private final int interval;
    private final String logoType;
    private final IBannerCallback callback;
    private NativeAd nativeAd;
    /**
     * One stored Runnable lets the same object be posted in show and removed in onDestroy.
     */
    private final Runnable reload = this::loadAd;

    public BBAnyThinkNativeBanner(Activity activity, String unitId, int interval, String logoType, IBannerCallback callback) {
        super(activity);
        this.unitId = unitId;
        this.interval = interval;
        this.logoType = logoType;
        this.callback = callback;
        startLogic();
    }

    @Override
    public void loadAd() {
        super.loadAd();
        callback.onRequest(PluginTopOn.BANNER_TAG, null);
        TopOnAnalysisUtil.recordRequest("Banner");
        // A one-element array lets the anonymous listener read the ATNative created in the same
        // statement.
        ATNative[] atNative = new ATNative[1];
        atNative[0] = new ATNative(getContext(), unitId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                show(atNative[0].getNativeAd());
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                TopOnAnalysisUtil.recordLoadFail("Banner", adError.getCode() + "_" + adError.getDesc());
                // The same "code_desc" text is recorded for analytics and passed to loadAdFail,
                // which also hands it to the callback.
                loadAdFail(adError.getCode() + "_" + adError.getDesc());
            }
        });
        atNative[0].makeAdRequest();
    }

    private void show(NativeAd ad) {
        if (ad == null) {
            loadAdFail("NoAd");
            return;
        }
        loadAdSuccess();
        // The previous ad is destroyed before the new one takes its place, so the view holds at
        // most one ad.
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = ad;
        callback.onCreate(PluginTopOn.BANNER_TAG);
        removeAllViews();
        ad.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed() {
            }

            @Override
            public void onAdClicked() {
                StatisticalManager.INSTANCE.clickPrimaryMaterial();
                callback.onClick(PluginTopOn.BANNER_TAG, null);
            }
        });
        ad.renderAdView(this, new BannerRender(callback, logoType));
        // With interval 30, reload runs after 30000 ms. With 0 or a negative value the banner is
        // never reloaded from here.
        if (interval > 0) postDelayed(reload, interval * 1000L);
    }

    @Override
    public void loadAdFail(String errorMsg) {
        super.loadAdFail(errorMsg);
        callback.onError(PluginTopOn.BANNER_TAG, errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks(reload);
        if (nativeAd != null) nativeAd.destroy();
    }
}
