package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.jalnoren.standin.StandInAd;

/** Stand-in for the TopOn (AnyThink) interstitial: loads a plain ad, shows it full screen, reports click and close. */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.load(() -> {
            // Load fails only on an empty placement id; TopOn loads from its ad networks and can
            // fail for other reasons.
            if (TextUtils.isEmpty(placementId)) {
                listener.onInterstitialAdLoadFail(new AdError("3001", "placement id is empty"));
            } else {
                ready = true;
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        StandInAd.show(activity, StandInAd.TITLE, () -> listener.onInterstitialAdClicked(info),
                () -> listener.onInterstitialAdClose(info));
        listener.onInterstitialAdShow(info);
    }
}
