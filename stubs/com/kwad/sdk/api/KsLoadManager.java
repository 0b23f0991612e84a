package com.kwad.sdk.api;

import java.util.List;

/** Stand-in for the KuaiShou ad loader. */
public interface KsLoadManager {
    void loadNativeAd(KsScene scene, NativeAdListener listener);

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }
}
