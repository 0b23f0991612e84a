/*
 * Open-screen view that draws a given TopOn native ad with SplashRender and lays a skip label over
 * its top end corner. The tick Runnable runs once a second, lowering left and redrawing the label
 * until left reaches zero, then it calls dismiss. Tapping the label reports onPass and dismisses.
 * The dismissed flag lets dismiss act only once: it stops the tick and reports onDismissed.
 * callback may be null, and every use checks for that.
 */
package com.jalnoren.plugin.topon.view.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.topon.PluginTopOn;
import com.jalnoren.plugin.topon.analysis.StatisticalManager;
import com.jalnoren.utils.UIUtil;

/**
 * TopOn native open screen: the ad drawn with SplashRender and a "N跳过" skip button counting
 * SKIP_SECONDS down; a tap on it skips, the end of the count closes.
 */
public class BBAnyThinkNativeSplash extends FrameLayout {
    public static final int SKIP_SECONDS = 5;
    private final IShowOpenScreenCallback callback;
    private final TextView skip;
    private int left = SKIP_SECONDS;
    private boolean dismissed;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Trace: the label shows 5 at first. Each second lowers left by one, so 4, 3, 2 and 1
            // are shown, and the fifth tick reaches 0 and dismisses instead of redrawing.
            if (--left <= 0) {
                dismiss();
                return;
            }
            skip.setText(left + "跳过");
            postDelayed(this, 1000);
        }
    };

    public BBAnyThinkNativeSplash(Activity activity, NativeAd nativeAd, IShowOpenScreenCallback callback, String logoType) {
        super(activity);
        this.callback = callback;
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed() {
            }

            @Override
            public void onAdClicked() {
                StatisticalManager.INSTANCE.clickSecondaryMaterial();
                if (callback != null) callback.onClick(PluginTopOn.SPLASH_TAG);
            }
        });
        nativeAd.renderAdView(this, new SplashRender(callback, logoType));
        skip = new TextView(activity);
        skip.setText(left + "跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        int pad = UIUtil.dip2Px(8);
        skip.setPadding(pad, pad / 2, pad, pad / 2);
        skip.setOnClickListener(v -> {
            // onPass is sent only before dismissal, so a tap after the count has ended reports
            // nothing new.
            if (callback != null && !dismissed) callback.onPass(PluginTopOn.SPLASH_TAG);
            dismiss();
        });
        // Added after renderAdView so the label sits above the drawn ad, pinned to the top end
        // corner.
        addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        postDelayed(tick, 1000);
    }

    private void dismiss() {
        // A tap and the last tick can both call dismiss. This guard keeps onDismissed to a single
        // call.
        if (dismissed) return;
        dismissed = true;
        removeCallbacks(tick);
        if (callback != null) callback.onDismissed(PluginTopOn.SPLASH_TAG);
    }
}
