package com.anythink.nativead.api;

/** Stand-in for the TopOn (AnyThink) native event listener: shown and clicked. */
public interface ATNativeEventListener {
    void onAdImpressed();

    void onAdClicked();
}
