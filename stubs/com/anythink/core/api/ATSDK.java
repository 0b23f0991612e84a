/*
 * init ignores appKey and, unlike TopOn's, sets up no SDK.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

/** Stand-in for the TopOn (AnyThink) SDK set-up: keeps what it is given. */
public class ATSDK {
    public static String appId;
    public static boolean debug;
    public static Map<String, Object> customMap;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static void setNetworkLogDebug(boolean debug) {
        ATSDK.debug = debug;
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap = map;
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }
}
