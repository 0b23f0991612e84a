package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.standin.StandInAd;

/**
 * Stand-in for Google Mobile Ads' (Admob) banner view: loads a plain ad (a coloured box with a
 * title), or fails on an empty unit id; reports the impression once on screen and a tap as a click.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded, shown;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInAd.load(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText(StandInAd.TITLE);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF3F7FBF);
            ad.setOnClickListener(v -> listener.onAdClicked());
            removeAllViews();
            addView(ad, -1, -1);
            loaded = true;
            listener.onAdLoaded();
            impression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        if (loaded && !shown && isAttachedToWindow()) {
            shown = true;
            listener.onAdImpression();
        }
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
