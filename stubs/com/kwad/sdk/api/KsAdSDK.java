package com.kwad.sdk.api;

import android.content.Context;

import com.jalnoren.standin.StandInAd;

import java.util.Collections;

/**
 * Stand-in for the KuaiShou SDK: after init its load manager loads one plain native ad per
 * request, or fails ("no ad") for a position id that is not positive.
 */
public class KsAdSDK {
    public static String appId;
    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        appId = config.appId;
        loadManager = (scene, listener) -> StandInAd.load(() -> {
            if (scene.posId <= 0) {
                listener.onError(40003, "no ad");
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new StandInKsNativeAd()));
            }
        });
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
