package com.jalnoren.interfaces;

/** What happens to an open-screen ad once shown. */
public interface IShowOpenScreenCallback {
    void onRequest(String tag);

    void onCreate(String tag);

    void onClick(String tag);

    void onLeaveApp(String tag);

    void onPass(String tag);

    void onDismissed(String tag);

    void onError(String tag, String msg);
}
