package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for a loaded Pangle (Toutiao) native ad. */
public interface TTNativeAd {
    String getTitle();

    String getDescription();

    List<TTImage> getImageList();

    TTImage getIcon();

    /** One of TTAdConstant's INTERACTION_TYPE values. */
    int getInteractionType();

    /** The ad is drawn in container; taps on creativeView click it. */
    void registerViewForInteraction(ViewGroup container, View creativeView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
