package com.jalnoren.analytics;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

import java.util.Map;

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

    public void recordEvent(String eventId, String label, String value) {
        AiolosAnalysisManager.getInstance().recordEvent(eventId, label + " " + value);
    }

    public void startTrack(String trackId, Map<String, String> map) {
        AiolosAnalysisManager.getInstance().recordEvent(trackId, String.valueOf(map));
    }
}
