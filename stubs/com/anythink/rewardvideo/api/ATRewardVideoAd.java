package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.jalnoren.standin.StandInAd;

/**
 * Stand-in for the TopOn (AnyThink) rewarded video: loads a plain ad; shown, its "video" ends after
 * PLAY_MS and earns the reward; closing it ends the show.
 */
public class ATRewardVideoAd {
    public static final long PLAY_MS = 5000;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.load(() -> {
            // Fails only on an empty placement id, while TopOn loads from its ad networks.
            if (TextUtils.isEmpty(placementId)) {
                listener.onRewardedVideoAdFailed(new AdError("3001", "placement id is empty"));
            } else {
                ready = true;
                listener.onRewardedVideoAdLoaded();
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
        boolean[] open = {true};
        StandInAd.show(activity, StandInAd.TITLE, () -> { }, () -> {
            open[0] = false;
            listener.onRewardedVideoAdClosed(info);
        });
        listener.onRewardedVideoAdPlayStart(info);
        // A fixed timer stands in for playback; TopOn reports play end when the real video
        // finishes.
        StandInAd.postDelayed(() -> {
            if (!open[0]) return;
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
        }, PLAY_MS);
    }
}
