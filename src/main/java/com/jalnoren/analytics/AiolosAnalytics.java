package com.jalnoren.analytics;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

/**
 * The app's Aiolos wrapper.
 */
public class AiolosAnalytics {
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    public void recordEvent(String eventId, String value) {
        AiolosAnalysisManager.getInstance().recordEvent(eventId, value);
    }

    public void recordEvent(String eventId, String value, String extra) {
        AiolosAnalysisManager.getInstance().recordEvent(eventId, value + " " + extra);
    }
}
