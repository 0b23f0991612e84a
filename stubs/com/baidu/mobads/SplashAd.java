package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.standin.StandInAd;

/**
 * Stand-in for the Baidu Mobads splash: loads a plain ad into the container, or fails on an empty
 * unit id; it shows for SHOW_MS, then dismisses itself; a tap clicks it.
 */
public class SplashAd {
    public static final long SHOW_MS = 5000;
    public static String appSid;

    public static void setAppSid(Context context, String appSid) {
        SplashAd.appSid = appSid;
    }

    public static void setMaxVideoCacheCapacityMb(int mb) {
    }

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String unitId, boolean canClick) {
        StandInAd.load(() -> {
            if (TextUtils.isEmpty(unitId) || container == null) {
                listener.onAdFailed("unit id is empty");
                return;
            }
            TextView ad = new TextView(context);
            ad.setText(StandInAd.TITLE);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF3F7FBF);
            ad.setOnClickListener(v -> listener.onAdClick());
            container.addView(ad, -1, -1);
            listener.onADLoaded();
            listener.onAdPresent();
            StandInAd.postDelayed(listener::onAdDismissed, SHOW_MS);
        });
    }
}
