package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdShutdownBean;

/** The ad manager, as the rest of the app sees it. */
public interface IAdManager {
    boolean isShutdownAdReady();

    AdShutdownBean getShutdownAdView();

    boolean isRestStoryOpen();

    void removeAllBanner();
}
