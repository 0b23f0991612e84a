package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle (Toutiao) SDK entry. */
public class TTAdSdk {
    public static String appId;

    public static TTAdManager init(Context context, TTAdConfig config) {
        appId = config.appId;
        return new TTAdManager();
    }
}
