/*
 * Forwards the app's analytics calls to the AiolosAnalysisManager singleton. Each multi-part event
 * is flattened into one string value before it is recorded.
 */
package com.jalnoren.analytics;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

import java.util.Map;

/**
 * The app's Aiolos wrapper.
 */
public class AiolosAnalytics {
    /**
     * Created eagerly when the class loads, so get() never returns null.
     */
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    public void recordEvent(String eventId, String value) {
        AiolosAnalysisManager.getInstance().recordEvent(eventId, value);
    }

    public void recordEvent(String eventId) {
        AiolosAnalysisManager.getInstance().recordEvent(eventId);
    }

    /**
     * The two values are joined with one space: ("a", "b") records "a b".
     */
    public void recordEvent(String eventId, String value, String value3) {
        AiolosAnalysisManager.getInstance().recordEvent(eventId, value + " " + value3);
    }

    public void loginAction(String accountId) {
        AiolosAnalysisManager.getInstance().loginAction(accountId);
    }

    public void setAccountId(String accountId) {
        // The account id goes through setCS under the key "accountId", not through an event.
        AiolosAnalysisManager.getInstance().setCS("accountId", accountId);
    }

    /** Starts tracking a new-user source: the values are keyed by what was taken on. */
    public void startTrack(String eventId, String source, Map<String, String> values) {
        // The map is appended by its toString, so source "ad" with {k=v} records "ad {k=v}".
        AiolosAnalysisManager.getInstance().recordEvent(eventId, source + " " + values);
    }

    public void startTrack(String trackId, Map<String, String> map) {
        // String.valueOf records a null map as "null".
        AiolosAnalysisManager.getInstance().recordEvent(trackId, String.valueOf(map));
    }
}
