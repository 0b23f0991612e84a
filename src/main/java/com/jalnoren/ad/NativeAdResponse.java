package com.jalnoren.ad;

import android.view.View;

/**
 * A loaded native ad, the same shape for every ad network: its material, and the hooks that
 * report it shown and clicked.
 */
public abstract class NativeAdResponse {
    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getAdType();

    public abstract String getAppId();

    public abstract String getUnitId();

    public abstract boolean isDownloadApp();

    public abstract void onExplore(View view);

    public abstract void onHandleClick(View view);

    public abstract void destroy();

    /** The network's own "ad" mark, 0 for none. */
    public int getAdTipResId() {
        return 0;
    }

    /** True when the network draws the ad itself in {@link #getAdView()}. */
    public boolean isRenderByAd() {
        return false;
    }

    public View getAdView() {
        return null;
    }
}
