package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.standin.StandInAd;

/**
 * Stand-in for the Mintegral banner: loads a plain ad (a coloured box with a title), or fails on
 * an empty unit id; shown once on screen, clicked on a tap.
 */
public class MTGBannerView extends FrameLayout {
    private String unitId;
    private BannerAdListener listener;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
    }

    /**
     * Empty here, so no close button is ever drawn, unlike the Mintegral banner.
     */
    public void setAllowShowCloseBtn(boolean allow) {
    }

    /**
     * Empty here, so this banner never reloads on its own, unlike the Mintegral banner, which
     * refreshes on that interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.load(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(unitId)) {
                listener.onLoadFailed("unit id is empty");
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText(StandInAd.TITLE);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF3F7FBF);
            ad.setOnClickListener(v -> listener.onClick());
            removeAllViews();
            addView(ad, -1, -1);
            listener.onLoadSuccessed();
            StandInAd.onShown(this, () -> {
                if (listener != null) listener.onLogImpression();
            });
        });
    }

    public void release() {
        listener = null;
    }
}
