package com.jalnoren.plugins.interfaces;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.bean.AdConfigItemBean;

/** An ad plugin that loads native ad material for the app to draw. */
public interface IBannerV2 {
    boolean checkBannerB(AdConfigItemBean bean);

    void makeNativeAdRequest(AdConfigItemBean bean, NativeAdListener listener);
}
