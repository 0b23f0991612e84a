package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.bean.AdShutdownBean;
import com.jalnoren.interfaces.IShutdownAdCallback;

/** An ad plugin that serves the ad of the exit screen. */
public interface IShutdownAd {
    boolean checkShutdownAd(AdConfigItemBean bean);

    boolean isShutdownAdReady();

    void preloadShutdownAd(AdConfigItemBean bean, IShutdownAdCallback callback);

    AdShutdownBean getShutdownAdView(AdConfigItemBean bean, IShutdownAdCallback callback);
}
