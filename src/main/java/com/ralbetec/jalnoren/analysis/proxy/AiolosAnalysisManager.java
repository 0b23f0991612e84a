package com.ralbetec.jalnoren.analysis.proxy;

import android.util.Log;

/**
 * Aiolos analysis: events go to the log.
 */
public class AiolosAnalysisManager {
    private static final AiolosAnalysisManager INSTANCE = new AiolosAnalysisManager();

    public static AiolosAnalysisManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(String eventId, String value) {
        Log.i("AiolosAnalysis", eventId + " " + value);
    }

    /** An event counted by its label. */
    public void calculateEvent(String eventId, String label) {
        recordEvent(eventId, label);
    }
}
