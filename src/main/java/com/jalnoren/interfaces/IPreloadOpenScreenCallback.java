package com.jalnoren.interfaces;

/** The result of preloading an open-screen ad. */
public interface IPreloadOpenScreenCallback {
    void onRequest(String tag);

    void onError(String errorCode, String errorMessage);
}
