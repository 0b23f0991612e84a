package com.jalnoren.ad;

import android.view.View;

import java.util.List;

/** Receives the result of a native ad request. */
public interface NativeAdListener {
    /** The layout the ad is drawn in, for networks that render it themselves. */
    View getAdView();

    void onAdLoad(List<? extends NativeAdResponse> responseList);

    void onAdLoadFail(String errorMsg);

    void onAdClick();
}
