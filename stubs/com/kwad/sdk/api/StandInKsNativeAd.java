package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.standin.StandInAd;

import java.util.Collections;
import java.util.List;

/** Stand-in for the KuaiShou native ad: an app ad with a plain picture; shown once on screen, clicked on a tap. */
class StandInKsNativeAd implements KsNativeAd {
    public String getAdDescription() {
        return StandInAd.DESC;
    }

    public String getAppIconUrl() {
        return StandInAd.imageUrl(120, 120, 0xFFE08030);
    }

    public String getAppName() {
        return StandInAd.TITLE;
    }

    public String getActionDescription() {
        return "立即下载";
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(StandInAd.imageUrl(600, 100, 0xFF3F7FBF)));
    }

    public int getInteractionType() {
        // Always 1 in this stub, so every ad counts as an app install; the KuaiShou SDK gives each
        // loaded ad its own type.
        return 1;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(view -> listener.onAdClicked(view, this));
        StandInAd.onShown(container, () -> listener.onAdShow(this));
    }
}
