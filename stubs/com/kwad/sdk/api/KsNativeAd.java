package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for a loaded KuaiShou native ad. */
public interface KsNativeAd {
    String getAdDescription();

    String getAppIconUrl();

    String getAppName();

    String getActionDescription();

    List<KsImage> getImageList();

    /** 1: the ad installs an app. */
    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
