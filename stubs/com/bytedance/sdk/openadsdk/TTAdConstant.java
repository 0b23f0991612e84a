package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (Toutiao) SDK constants that the app reads. */
public final class TTAdConstant {
    /** A native ad's interaction type when a tap installs an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
