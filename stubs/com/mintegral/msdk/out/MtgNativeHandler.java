package com.mintegral.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalnoren.standin.StandInAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Mintegral native loader: loads one plain campaign, or fails on an empty unit id; a registered view reports the ad shown and its taps. */
public class MtgNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    /**
     * The context argument is ignored here, while Mintegral's real handler uses it to load and
     * show ads.
     */
    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, no request goes to Mintegral's servers, and the template passed to
     * onAdLoaded is always 0.
     */
    public void load() {
        StandInAd.load(() -> {
            if (TextUtils.isEmpty((String) properties.get("unit_id"))) {
                listener.onAdLoadError("unit id is empty");
            } else {
                listener.onAdLoaded(Collections.singletonList(new Campaign()), 0);
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> listener.onAdClick(campaign));
        StandInAd.onShown(view, () -> listener.onLoggingImpression(1));
    }
}
