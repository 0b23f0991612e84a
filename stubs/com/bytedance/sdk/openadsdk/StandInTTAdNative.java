package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.standin.StandInAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle (Toutiao) loader: each load gives one plain ad, or fails (40001) on an
 * empty code id. The splash shows for SHOW_MS with a skip button; ads report shown once on screen
 * and clicked on a tap.
 */
class StandInTTAdNative implements TTAdNative {
    static final long SHOW_MS = 5000;
    private final Context context;

    StandInTTAdNative(Context context) {
        this.context = context;
    }

    private static boolean fail(AdSlot slot, Object listener) {
        if (!TextUtils.isEmpty(slot.codeId)) return false;
        if (listener instanceof SplashAdListener) ((SplashAdListener) listener).onError(40001, "code id is empty");
        if (listener instanceof FeedAdListener) ((FeedAdListener) listener).onError(40001, "code id is empty");
        if (listener instanceof NativeExpressAdListener) ((NativeExpressAdListener) listener).onError(40001, "code id is empty");
        return true;
    }

    private TextView box() {
        TextView ad = new TextView(context);
        ad.setText(StandInAd.TITLE);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF3F7FBF);
        return ad;
    }

    @Override
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        StandInAd.load(() -> {
            if (!fail(slot, listener)) listener.onSplashAdLoad(new Splash());
        });
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StandInAd.load(() -> {
            if (!fail(slot, listener)) listener.onFeedAdLoad(Collections.singletonList(new Feed()));
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        StandInAd.load(() -> {
            if (!fail(slot, listener)) listener.onNativeExpressAdLoad(Collections.singletonList(new Express()));
        });
    }

    class Splash implements TTSplashAd {
        private AdInteractionListener listener;

        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        public View getSplashView() {
            FrameLayout view = new FrameLayout(context);
            TextView ad = box();
            ad.setOnClickListener(v -> listener.onAdClicked(v, 1));
            view.addView(ad, -1, -1);
            TextView skip = new TextView(context);
            skip.setText("跳过");
            boolean[] over = {false};
            skip.setOnClickListener(v -> {
                over[0] = true;
                listener.onAdSkip();
            });
            view.addView(skip, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.END));
            StandInAd.onShown(view, () -> {
                listener.onAdShow(view, 1);
                StandInAd.postDelayed(() -> {
                    if (!over[0]) listener.onAdTimeOver();
                }, SHOW_MS);
            });
            return view;
        }
    }

    class Feed implements TTFeedAd {
        public String getTitle() {
            return StandInAd.TITLE;
        }

        public String getDescription() {
            return StandInAd.DESC;
        }

        public List<TTImage> getImageList() {
            return Collections.singletonList(new TTImage(StandInAd.imageUrl(600, 100, 0xFF3F7FBF)));
        }

        public TTImage getIcon() {
            return new TTImage(StandInAd.imageUrl(120, 120, 0xFFE08030));
        }

        /**
         * Always the download type here, while Pangle gives each ad its own interaction type.
         */
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        }

        public void registerViewForInteraction(ViewGroup container, View creativeView, AdInteractionListener listener) {
            creativeView.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            StandInAd.onShown(container, () -> listener.onAdShow(this));
        }
    }

    class Express implements TTNativeExpressAd {
        private ExpressAdInteractionListener listener;
        private TextView view;

        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Rendering here always succeeds and reports a fixed 320 by 50, whatever size the slot
         * asked for, while Pangle can fail through onRenderFail and reports the size it actually
         * rendered.
         */
        public void render() {
            view = box();
            view.setOnClickListener(v -> listener.onAdClicked(v, 1));
            StandInAd.post(() -> {
                if (listener == null) return;
                listener.onRenderSuccess(view, 320, 50);
                StandInAd.onShown(view, () -> {
                    if (listener != null) listener.onAdShow(view, 1);
                });
            });
        }

        public View getExpressAdView() {
            return view;
        }

        public void destroy() {
            listener = null;
        }
    }
}
