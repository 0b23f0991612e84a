package com.baidu.mobads;

/** Stand-in for the Baidu Mobads splash listener. */
public interface SplashAdListener {
    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onAdClick();

    void onAdFailed(String reason);
}
