package com.bytedance.sdk.openadsdk;

/** Stand-in for a Pangle (Toutiao) feed ad. */
public interface TTFeedAd extends TTNativeAd {
}
