/*
 * Records analytics events by writing them to the log. In debug builds, two-part events are also
 * handed to LogAnalyticsManager. Other calls are only logged.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import android.util.Log;

import com.jalnoren.plugin.debugsystem.manage.LogAnalyticsManager;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * Aiolos analysis: events go to the log.
 */
public class AiolosAnalysisManager {
    /**
     * The single shared instance is created eagerly when the class loads.
     */
    private static final AiolosAnalysisManager INSTANCE = new AiolosAnalysisManager();

    public static AiolosAnalysisManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(String eventId, String value) {
        Log.i("AiolosAnalysis", eventId + " " + value);
        // The event and its value go to the debug manager as one two-element array.
        if (BBHelper.isDebugApp()) {
            LogAnalyticsManager.INSTANCE.addAiolos(new String[]{eventId, value});
        }
    }

    /** An event counted by its label. */
    public void calculateEvent(String eventId, String label) {
        // This shares recordEvent's path, with the label passed as the value.
        recordEvent(eventId, label);
    }

    public void recordEvent(String eventId) {
        // The single-argument form is only logged. It never reaches the debug manager, even in a
        // debug build.
        Log.i("AiolosAnalysis", eventId);
    }

    /** A common field sent with every later event. */
    public void setCS(String key, String value) {
        Log.i("AiolosAnalysis", "cs " + key + "=" + value);
    }

    public void loginAction(String accountId) {
        Log.i("AiolosAnalysis", "login " + accountId);
    }
}
