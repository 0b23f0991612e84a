package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.standin.StandInAd;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for Tencent GDT's banner: loads a plain ad (a coloured box, its title, a "×"), or fails
 * (5004) on an empty position id; shown once on screen, clicked on a tap, closed by its "×".
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Empty here, so the banner never rotates, unlike the GDT banner, which reloads itself on that
     * interval.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandInAd.load(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText(StandInAd.TITLE);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF3F7FBF);
            ad.setOnClickListener(v -> {
                listener.onADClicked();
                listener.onADLeftApplication();
            });
            addView(ad, -1, -1);
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> listener.onADClosed());
            addView(close, new LayoutParams(-2, -2, android.view.Gravity.END));
            listener.onADReceive();
            StandInAd.onShown(this, () -> {
                if (listener != null) listener.onADExposure();
            });
        });
    }

    public void destroy() {
        listener = null;
    }
}
