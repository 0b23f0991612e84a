package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jalnoren.standin.StandInAd;

/**
 * Stand-in for a loaded TopOn (AnyThink) native ad: drawn by the app's renderer, or by the app
 * itself around its material; reported shown once its view is on screen, clicked on a tap.
 */
public class NativeAd {
    public final String placementId;
    private final CustomNativeAd ad;
    private ATNativeEventListener listener;

    NativeAd(String placementId) {
        this.placementId = placementId;
        ad = new CustomNativeAd(StandInAd.TITLE, StandInAd.DESC, StandInAd.imageUrl(120, 120, 0xFFE08030),
                StandInAd.imageUrl(600, 100, 0xFF3F7FBF));
    }

    public CustomNativeAd getAdMaterial() {
        return ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public <T extends CustomNativeAd> void renderAdView(ViewGroup container, ATNativeAdRenderer<T> renderer) {
        View view = renderer.createView(container.getContext(), 0);
        container.addView(view, -1, -1);
        renderer.renderAdView(view, (T) ad);
        view.setOnClickListener(v -> performClick());
        prepare(view);
    }

    /** The app drew the ad in view: it is shown once the view is on screen. */
    public void prepare(View view) {
        StandInAd.onShown(view, () -> {
            if (listener != null) listener.onAdImpressed();
        });
    }

    public void performClick() {
        if (listener != null) listener.onAdClicked();
    }

    public void destroy() {
        listener = null;
    }
}
