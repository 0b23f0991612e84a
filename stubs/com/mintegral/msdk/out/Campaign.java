package com.mintegral.msdk.out;

import com.jalnoren.standin.StandInAd;

/** Stand-in for a loaded Mintegral native ad: an app, its description and pictures. */
public class Campaign {
    public String getAppName() {
        return StandInAd.TITLE;
    }

    public String getAppDesc() {
        return StandInAd.DESC;
    }

    public String getIconUrl() {
        return StandInAd.imageUrl(120, 120, 0xFFE08030);
    }

    public String getImageUrl() {
        return StandInAd.imageUrl(600, 100, 0xFF3F7FBF);
    }
}
