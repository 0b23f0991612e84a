/*
 * Sends each privacy-consent event to both Umeng and Aiolos under the same key. The value is 曝光
 * for exposure, and 同意 or 不同意 for the user's choice.
 */
package com.jalnoren.managers;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.umeng.UmengAnalytics;

/**
 * Analytics of the privacy consent.
 */
public class AnalyticsManager {
    public static final String PRIVATE_EXPLORE = "PRIVATE_AGREEMENT_EXPLORE";
    public static final String PRIVATE_CLICK = "PRIVATE_AGREEMENT_CLICK";

    public static void sendPrivateExploreEvent() {
        UmengAnalytics.get().sendEvent(PRIVATE_EXPLORE, "曝光");
        AiolosAnalytics.get().recordEvent(PRIVATE_EXPLORE, "曝光");
    }

    public static void sendPrivateClickEvent(boolean agree) {
        // For example, agree false sends 不同意 to both services.
        String value = agree ? "同意" : "不同意";
        UmengAnalytics.get().sendEvent(PRIVATE_CLICK, value);
        AiolosAnalytics.get().recordEvent(PRIVATE_CLICK, value);
    }
}
