/*
 * Connects the GDT ad SDK to the app's banner, open-screen and native-ad interfaces. Every entry
 * first passes the config through init, which rejects an empty app or unit id and initialises the
 * SDK again only when the app id differs from the last one used. Format "7" becomes a
 * NormalBannerView and format "5" a Native2Banner. The open screen takes two steps:
 * preloadOpenScreen stores the first loaded native ad in a static field, which isOpenScreenReady
 * checks. showOpenScreen then adds a Native2OpenScreen and clears the field.
 */
package com.jalnoren.plugin.gdt;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.gdt.common.NativeAdRequest;
import com.jalnoren.plugin.gdt.view.Native2Banner;
import com.jalnoren.plugin.gdt.view.Native2OpenScreen;
import com.jalnoren.plugin.gdt.view.NormalBannerView;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IBannerV2;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Tencent GDT (广点通): basic ("7") and native ("5") banners, the native open screen and native ad
 * material. Every entry needs the config's app and position ids; the SDK is set up with the app id.
 */
public class PluginGdt extends BasePlugin implements IBanner, IOpenScreen, IBannerV2 {
    public static final String SPLASH_TAG = "GDT_Splash_Native";
    /** The preloaded open-screen ad, read by Native2OpenScreen; shown once. */
    public static NativeUnifiedADData openScreenNative2Item;
    /**
     * Set by preloadOpenScreen and read by showOpenScreen for the ids and logo type, so a show
     * needs an earlier preload that passed init.
     */
    private AdConfigItemBean openScreenBean;
    /**
     * The app id the SDK was last initialised with; it starts null, so the first valid config
     * always initialises the SDK.
     */
    private String sdkAppId;

    private boolean init(AdConfigItemBean bean) {
        if (TextUtils.isEmpty(bean.getAdAppId()) || TextUtils.isEmpty(bean.getAdUnitId())) return false;
        // Configs with app ids A, A, B lead to two GDTAdSdk.init calls: one for A and one for B.
        if (!TextUtils.equals(sdkAppId, bean.getAdAppId())) {
            sdkAppId = bean.getAdAppId();
            GDTAdSdk.init(App.get(), sdkAppId);
        }
        return true;
    }

    @Override
    public boolean checkBanner(AdConfigItemBean bean) {
        // A null config is rejected here; any other format than "7" or "5" is refused as well.
        return bean != null && (TextUtils.equals("7", bean.getAdFormat()) || TextUtils.equals("5", bean.getAdFormat()));
    }

    @Override
    public View createBannerView(AdConfigItemBean bean, IBannerCallback callback) {
        boolean basic = TextUtils.equals("7", bean.getAdFormat());
        if (!init(bean)) {
            // The error tag tells a basic banner from a native one, so the caller can log which
            // kind failed on empty ids.
            callback.onError(basic ? "GDT_Banner_Basis" : "GDT_Banner_Native", "ShowFail_IdIsEmpty");
            return null;
        }
        if (basic) return new NormalBannerView(App.get(), bean.getAdAppId(), bean.getAdUnitId(), callback);
        // The config's interval is passed on to the native banner; the basic banner does not take
        // it.
        return new Native2Banner(App.get(), bean.getAdAppId(), bean.getAdUnitId(), bean.getIntervalInt(), callback);
    }

    @Override
    public boolean checkOpenScreen(AdConfigItemBean bean) {
        return bean != null && TextUtils.equals("5", bean.getAdFormat());
    }

    @Override
    public void preloadOpenScreen(AdConfigItemBean bean, IPreloadOpenScreenCallback callback) {
        // Clearing the field first means a failed or still-pending preload never leaves an earlier
        // ad reported as ready.
        openScreenNative2Item = null;
        if (!init(bean)) {
            callback.onError(SPLASH_TAG, "IdIsNull");
            return;
        }
        openScreenBean = bean;
        callback.onRequest(SPLASH_TAG);
        NativeUnifiedAD ad = new NativeUnifiedAD(App.get(), bean.getAdUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list counts as no fill. A successful load only sets the field
                // and does not call the callback, so readiness is seen through isOpenScreenReady.
                if (list == null || list.isEmpty()) {
                    callback.onError(SPLASH_TAG, "NoAd");
                } else {
                    openScreenNative2Item = list.get(0);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // The SDK's error code and message are joined with "_" into a single reason
                // string.
                callback.onError(SPLASH_TAG, error.getErrorCode() + "_" + error.getErrorMsg());
            }
        });
        ad.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        // Requests one ad, which is all the open screen keeps.
        ad.loadData(1);
    }

    @Override
    public boolean isOpenScreenReady() {
        return openScreenNative2Item != null;
    }

    @Override
    public void showOpenScreen(ViewGroup rootView, IShowOpenScreenCallback callback) {
        if (openScreenNative2Item == null) {
            if (callback != null) callback.onError(SPLASH_TAG, "ShowFail_DataIsNull");
            return;
        }
        // The two -1 values are MATCH_PARENT for width and height, so the ad fills rootView; the
        // current activity serves as the view's context.
        rootView.addView(new Native2OpenScreen(App.get().getCurrentAct(), callback, openScreenBean.getAdAppId(), openScreenBean.getAdUnitId(), openScreenBean.getLogoType()), -1, -1);
        // Clearing the field after adding the view makes each preloaded ad shown once; a second
        // show without a new preload reports ShowFail_DataIsNull.
        openScreenNative2Item = null;
    }

    @Override
    public boolean checkBannerB(AdConfigItemBean bean) {
        // Only the native format "5" qualifies for the V2 banner path.
        return TextUtils.equals("5", bean.getAdFormat());
    }

    @Override
    public void makeNativeAdRequest(AdConfigItemBean bean, NativeAdListener listener) {
        if (!init(bean)) {
            listener.onAdLoadFail("ID is empty");
            return;
        }
        // The request object is not kept; results reach the caller only through the listener
        // handed to it.
        new NativeAdRequest(bean.getAdAppId(), bean.getAdUnitId(), listener);
    }
}
