/*
 * Writes analytics events to the log under the UmengAnalytics tag through one shared instance;
 * when App's debug flag is set, the two-argument sendEvent also records the pair in
 * LogAnalyticsManager.
 */
package com.jalnoren.umeng;

import android.util.Log;

import com.jalnoren.app.App;
import com.jalnoren.plugin.debugsystem.manage.LogAnalyticsManager;

/**
 * The app's Umeng wrapper: events go to the log.
 */
public class UmengAnalytics {
    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    public void sendEvent(String eventId) {
        Log.i("UmengAnalytics", eventId);
    }

    public void sendEvent(String eventId, String value) {
        Log.i("UmengAnalytics", eventId + " " + value);
        // Only this overload feeds LogAnalyticsManager, storing the event id and value as a
        // two-element array.
        if (App.get().debug) {
            LogAnalyticsManager.INSTANCE.addUmeng(new String[]{eventId, value});
        }
    }

    public void sendEventWithMap(String eventId, String key, String value, boolean once) {
        Log.i("UmengAnalytics", eventId + " " + key + "=" + value);
    }

    /**
     * Formats entrance and name as a map-like string, so the log line reads like a key-value
     * event.
     */
    public void sendEventWithMap(String eventId, String entrance, String name) {
        Log.i("UmengAnalytics", eventId + " {entrance=" + entrance + ", name=" + name + "}");
    }

    /** once: the event counts once per day. */
    public void sendEvent(String eventId, String value, boolean once) {
        Log.i("UmengAnalytics", eventId + " " + value + (once ? " (once)" : ""));
    }
}
