package com.jalnoren.interfaces;

/** Interstitial and pre-roll events: each takes the network tag and a message. */
public interface IInterstitialCallback {
    void loadSuccess(String tag, String msg);

    void loadFailure(String tag, String msg);

    void sendUmAdKey(String tag, String msg);

    void sendShowCb(String tag, String msg);

    void sendClickCb(String tag, String msg);

    void sendCloseCb(String tag, String msg);
}
