package com.bytedance.sdk.openadsdk;

/** Stand-in for a Pangle (Toutiao) ad picture. */
public class TTImage {
    private final String url;

    public TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
