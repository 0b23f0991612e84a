package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the Tencent GDT SDK set-up: keeps the app id. */
public class GDTAdSdk {
    public static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
