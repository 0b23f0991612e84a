/*
 * Rewarded-video contract: preload, show with two flags, stop the sound, a loaded check, and a
 * method taking onActivityResult's arguments.
 */
package com.jalnoren.plugins.interfaces;

import android.content.Intent;

/** TopOn's rewarded video. */
public interface ITopon {
    void rewardedVideoPreload();

    void showRv(boolean rvType, boolean logoType);

    void stopRewardedVideoSound();

    boolean isRvLoaded();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
