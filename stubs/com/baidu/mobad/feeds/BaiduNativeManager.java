package com.baidu.mobad.feeds;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalnoren.standin.StandInAd;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Baidu Mobads feed loader: loads one plain ad, or fails on an empty unit id. */
public class BaiduNativeManager {
    private final String unitId;

    public BaiduNativeManager(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        StandInAd.load(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            } else {
                listener.onNativeLoad(Collections.singletonList(new Ad()));
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    static class Ad implements NativeResponse {
        private AdInteractionListener listener;

        public String getTitle() {
            return StandInAd.TITLE;
        }

        public String getDesc() {
            return StandInAd.DESC;
        }

        public String getIconUrl() {
            return StandInAd.imageUrl(120, 120, 0xFFE08030);
        }

        public String getImageUrl() {
            return StandInAd.imageUrl(600, 100, 0xFF3F7FBF);
        }

        /**
         * Always false here, while the Baidu SDK reports for each ad whether tapping it installs
         * an app.
         */
        public boolean isDownloadApp() {
            return false;
        }

        public void registerViewForInteraction(View view, AdInteractionListener listener) {
            this.listener = listener;
            StandInAd.onShown(view, listener::onADExposed);
        }

        /**
         * A tap here only reports onAdClick, while the Baidu SDK also opens the ad's landing page
         * or download.
         */
        public void handleClick(View view) {
            if (listener != null) listener.onAdClick();
        }
    }
}
