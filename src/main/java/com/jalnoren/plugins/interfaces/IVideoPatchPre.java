package com.jalnoren.plugins.interfaces;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;

/** An ad plugin that serves the ad shown before a video (pre-roll). */
public interface IVideoPatchPre {
    boolean checkVideoPatchPre(AdConfigItemBean bean);

    boolean isVideoPatchPreRead();

    void preloadVideoPatchPre(AdConfigItemBean bean, IInterstitialCallback callback);

    View getVideoPatchPreAdView(AdConfigItemBean bean, IInterstitialCallback callback);
}
