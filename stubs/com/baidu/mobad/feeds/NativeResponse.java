package com.baidu.mobad.feeds;

import android.view.View;

/** Stand-in for a loaded Baidu Mobads feed ad. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    boolean isDownloadApp();

    /** The ad is drawn in view: reported shown once it is on screen. */
    void registerViewForInteraction(View view, AdInteractionListener listener);

    /** The user tapped the ad. */
    void handleClick(View view);

    interface AdInteractionListener {
        void onAdClick();

        void onAdUnionClick();

        void onADStatusChanged();

        void onADExposed();
    }
}
