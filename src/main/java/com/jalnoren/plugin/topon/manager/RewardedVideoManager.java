/*
 * Keeps one TopOn rewarded video ad for the whole app. init creates it from the manifest value for
 * "A61", and it is loaded again after every close. checkLoaded answers readiness and also starts a
 * load when none is running. The loading flag stays set until the loaded or failed callback clears
 * it. rewarded is cleared at play start and set by onReward, which also plays the chime. On close
 * that flag reaches the game through GameCallbackManager as code "1" or "0".
 */
package com.jalnoren.plugin.topon.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.jalnoren.app.App;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.ManifestUtil;

/**
 * TopOn's rewarded video (placement: manifest "A61"): kept loaded, shown for the game, and the
 * result sent back to the game when the video closes ("1" rewarded, "0" not).
 */
public class RewardedVideoManager {
    private static final RewardedVideoManager INSTANCE = new RewardedVideoManager();
    private ATRewardVideoAd rewardVideoAd;
    private boolean loading;
    private boolean rewarded;

    public static RewardedVideoManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        String unitId = ManifestUtil.getValueWithSubString("A61");
        // An empty unit id leaves rewardVideoAd null, so checkLoaded returns false and show
        // reports "0". A second init is ignored once the ad exists.
        if (TextUtils.isEmpty(unitId) || rewardVideoAd != null) return;
        rewardVideoAd = new ATRewardVideoAd(App.get(), unitId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                loading = false;
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                loading = false;
                BBLogUtil.ad("TopOn rv load fail:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo info) {
                // Cleared at each play start so that an earlier video's reward is not reported for
                // this one.
                rewarded = false;
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
            }

            @Override
            public void onReward(ATAdInfo info) {
                rewarded = true;
                PlaySoundManager.INSTANCE.playSound();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo info) {
                sendResult(rewarded);
                // Loading again right after a close lets the next show find an ad ready.
                checkLoaded();
            }
        });
        checkLoaded();
    }

    /** Whether a video is ready; when not, one is loaded. */
    public boolean checkLoaded() {
        if (rewardVideoAd == null) return false;
        if (rewardVideoAd.isAdReady()) return true;
        // The flag keeps repeated checks from issuing a new load while one is already in flight.
        if (!loading) {
            loading = true;
            rewardVideoAd.load();
        }
        return false;
    }

    public void show(boolean rvType, boolean logoType) {
        Activity activity = App.get().getCurrentAct();
        // With no current activity or no ready ad, the game is told "0" at once. The checkLoaded
        // call here also starts a load for a later show.
        if (activity == null || !checkLoaded()) {
            sendResult(false);
            return;
        }
        rewardVideoAd.show(activity);
    }

    /** The video's own screen came back with its reward. */
    public void handleActivityResult() {
        // Reports "1" whatever the rewarded flag holds.
        sendResult(true);
    }

    private void sendResult(boolean reward) {
        // The payload is a small JSON object, for example {"code":"1"} after a reward.
        GameCallbackManager.gameCallback("TOPON_RV_CALLBACK", "TOPON_RV_RESULT", "{\"code\":\"" + (reward ? "1" : "0") + "\"}");
    }
}
