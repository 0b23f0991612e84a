package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;

/** An ad plugin that shows interstitials; the container may be null. */
public interface IDomesticInterstitial {
    boolean checkDomesticInterstitial(AdConfigItemBean bean);

    void preloadDomesticInterstitial(AdConfigItemBean bean, IInterstitialCallback callback);

    boolean isDomesticInterstitialReady();

    void showDomesticInterstitial(AdConfigItemBean bean, ViewGroup viewGroup, IInterstitialCallback callback);
}
