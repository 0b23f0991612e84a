/*
 * Sends the ad analytics events for the open-screen ad and for banners, each as one event name
 * with one label. Labels that carry several values join them with underscores, as code_msg or
 * advertiser_format_reason. sendBannerErrorEvent sends the same Umeng event as sendBannerError and
 * also records the name and code to Aiolos as separate fields.
 */
package com.jalnoren.plugin.admanager.util;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.umeng.UmengAnalytics;

/** Umeng events of the open-screen ads and banners. */
public class UmAdUtil {
    public static void openScreenPreload(String label) {
        UmengAnalytics.get().sendEvent("ad_open_screen_preload", label);
    }

    public static void openScreenRequest(String label) {
        UmengAnalytics.get().sendEvent("ad_open_screen_request", label);
    }

    public static void openScreenError(String code, String msg) {
        UmengAnalytics.get().sendEvent("ad_open_screen_error", code + "_" + msg);
    }

    public static void openScreenUnavailable(AdConfigItemBean bean, String reason) {
        // bean must not be null; advertiser type 2, format 1 and reason timeout give the label
        // 2_1_timeout.
        UmengAnalytics.get().sendEvent("ad_open_screen_unavailable", bean.getAdvertiserType() + "_" + bean.getAdFormat() + "_" + reason);
    }

    public static void sendBannerShowEvent(String label) {
        UmengAnalytics.get().sendEvent("ad_banner_show", label);
    }

    public static void sendBannerError(String name, String code) {
        UmengAnalytics.get().sendEvent("ad_banner_error", name + "_" + code);
    }

    /** A banner that failed on the app's side (e.g. a timeout): to Umeng and Aiolos. */
    public static void sendBannerErrorEvent(String name, String code) {
        sendBannerError(name, code);
        AiolosAnalytics.get().recordEvent("ad_banner_error", name, code);
    }
}
