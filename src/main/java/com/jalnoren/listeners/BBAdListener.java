package com.jalnoren.listeners;

/** International ad events: the ad's name and a message. */
public interface BBAdListener {
    void onAdRequest(String name, String msg);

    void onAdLoaded(String name, String msg);

    void onAdFailedToLoad(String name, String unitId, String msg);

    void onAdClose(String name, String msg);

    void onAdClicked(String name, String msg);

    void onAdExplore(String name, String msg, String adFormat);
}
