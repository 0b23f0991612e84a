package com.mintegral.msdk.out;

/** Stand-in for the Mintegral banner listener. */
public interface BannerAdListener {
    void onLoadFailed(String reason);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();

    void onLeaveApp();

    void showFullScreen();

    void closeFullScreen();

    void onCloseBanner();
}
