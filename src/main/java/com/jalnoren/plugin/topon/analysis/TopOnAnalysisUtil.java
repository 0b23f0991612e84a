package com.jalnoren.plugin.topon.analysis;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;

/** TopOn's Aiolos events: requests, failures and which network served a shown ad. */
public class TopOnAnalysisUtil {
    public static void recordRequest(String position) {
        AiolosAnalytics.get().recordEvent("topon_request", position, position);
    }

    public static void recordLoadFail(String position, String msg) {
        AiolosAnalytics.get().recordEvent("topon_load_fail", position, msg);
    }

    public static void recordAdInfo(String adInfo) {
        if (!TextUtils.isEmpty(adInfo)) AiolosAnalytics.get().recordEvent("topon_ad_info", adInfo, adInfo);
    }

    /** The advertiser name of a TopOn network firm id. */
    public static String getPositionName(int networkFirmId) {
        switch (networkFirmId) {
            case 8:
                return "广点通";
            case 15:
                return "头条";
            case 22:
                return "百度";
            default:
                return "TopOn";
        }
    }
}
