package com.jalnoren.interfaces;

/** Exit-ad events: each takes the network tag and a message. */
public interface IShutdownAdCallback {
    void loadSuccess(String tag, String msg);

    void loadFailure(String tag, String msg);

    void sendUmAdKey(String tag, String msg);
}
