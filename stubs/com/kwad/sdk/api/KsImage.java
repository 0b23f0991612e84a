package com.kwad.sdk.api;

/** Stand-in for a KuaiShou ad picture. */
public class KsImage {
    private final String url;

    public KsImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
