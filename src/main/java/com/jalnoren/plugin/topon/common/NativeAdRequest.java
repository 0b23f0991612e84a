/*
 * Starts one TopOn native ad request as soon as it is constructed and reports results only through
 * the given NativeAdListener. On load, the SDK's NativeAd is wrapped in an anonymous
 * NativeAdResponse. That response reads its text and image addresses from the ad material and
 * forwards prepare, click and destroy to the ad. A missing ad or a load error goes to onAdLoadFail
 * instead.
 */
package com.jalnoren.plugin.topon.common;

import android.view.View;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.ad.NativeAdResponse;
import com.jalnoren.app.App;
import com.jalnoren.plugin.topon.R;

import java.util.Collections;

/** Loads one TopOn native ad for the app to draw, and hands it to the listener as a NativeAdResponse. */
public class NativeAdRequest {

    public NativeAdRequest(String appId, String unitId, NativeAdListener listener) {
        // A one-element array holds the ATNative because the anonymous listener is built inside
        // the constructor call yet must read the object later. Java lets inner classes capture
        // only effectively final locals.
        ATNative[] atNative = new ATNative[1];
        atNative[0] = new ATNative(App.get(), unitId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                NativeAd ad = atNative[0].getNativeAd();
                if (ad == null) {
                    // The SDK can report a load and still return no ad. The listener then gets the
                    // fixed message "no ad" rather than an empty list.
                    listener.onAdLoadFail("no ad");
                } else {
                    listener.onAdLoad(Collections.singletonList(response(appId, unitId, ad, listener)));
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // The failure text is the code and description joined by an underscore, so code 3
                // with "timeout" gives "3_timeout".
                listener.onAdLoadFail(adError.getCode() + "_" + adError.getDesc());
            }
        });
        atNative[0].makeAdRequest();
    }

    private static NativeAdResponse response(String appId, String unitId, NativeAd ad, NativeAdListener listener) {
        CustomNativeAd material = ad.getAdMaterial();
        // Only clicks reach the app listener; impressions are ignored.
        ad.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed() {
            }

            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }
        });
        return new NativeAdResponse() {
            @Override
            public String getTitle() {
                return material.getTitle();
            }

            @Override
            public String getDesc() {
                return material.getDescriptionText();
            }

            @Override
            public String getIconUrl() {
                return material.getIconImageUrl();
            }

            @Override
            public String getImageUrl() {
                return material.getMainImageUrl();
            }

            @Override
            public String getAdType() {
                // Every TopOn native response reports the same fixed ad type, "24".
                return "24";
            }

            @Override
            public String getAppId() {
                return appId;
            }

            @Override
            public String getUnitId() {
                return unitId;
            }

            @Override
            public boolean isDownloadApp() {
                // Always reports false, so the ad is never treated as a download app.
                return false;
            }

            @Override
            public void onExplore(View view) {
                // Hands the drawn view to the ad through prepare.
                ad.prepare(view);
            }

            @Override
            public void onHandleClick(View view) {
                ad.performClick();
            }

            @Override
            public void destroy() {
                // Destroying the response destroys the SDK ad it wraps.
                ad.destroy();
            }

            @Override
            public int getAdTipResId() {
                return R.mipmap.plugin_at_baidumobads_ad_tip;
            }
        };
    }
}
