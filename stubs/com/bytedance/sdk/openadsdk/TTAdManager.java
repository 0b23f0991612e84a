package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle (Toutiao) ad manager. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new StandInTTAdNative(context);
    }
}
