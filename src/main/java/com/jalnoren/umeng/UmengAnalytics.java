package com.jalnoren.umeng;

import android.util.Log;

/**
 * The app's Umeng wrapper: events go to the log.
 */
public class UmengAnalytics {
    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    public void sendEvent(String eventId, String value) {
        Log.i("UmengAnalytics", eventId + " " + value);
    }

    public void sendEventWithMap(String eventId, String entrance, String name) {
        Log.i("UmengAnalytics", eventId + " {entrance=" + entrance + ", name=" + name + "}");
    }
}
