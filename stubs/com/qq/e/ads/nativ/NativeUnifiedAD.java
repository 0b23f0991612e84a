/*
 * Builds ads locally with no network request, unlike the Tencent SDK, which fetches them from its
 * servers; loadData returns count identical fixed ads.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.standin.StandInAd;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Tencent GDT's native loader: loads plain ads, or fails (5004) on an empty position id. */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignored here, unlike the Tencent SDK, which applies the policy to app-download confirmation.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadData(int count) {
        StandInAd.load(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) list.add(new Ad());
            listener.onADLoaded(list);
        });
    }

    static class Ad implements NativeUnifiedADData {
        private NativeADEventListener listener;

        public String getTitle() {
            return StandInAd.TITLE;
        }

        public String getDesc() {
            return StandInAd.DESC;
        }

        public String getIconUrl() {
            return StandInAd.imageUrl(120, 120, 0xFFE08030);
        }

        public String getImgUrl() {
            return StandInAd.imageUrl(600, 100, 0xFF3F7FBF);
        }

        public boolean isAppAd() {
            return false;
        }

        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
            for (View v : clickViews) {
                if (v != null) v.setOnClickListener(view -> {
                    if (listener != null) listener.onADClicked();
                });
            }
            StandInAd.onShown(container, () -> {
                if (listener != null) listener.onADExposed();
            });
        }

        public void setNativeAdEventListener(NativeADEventListener listener) {
            this.listener = listener;
        }

        public void destroy() {
            listener = null;
        }
    }
}
