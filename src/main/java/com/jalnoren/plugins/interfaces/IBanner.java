package com.jalnoren.plugins.interfaces;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;

/** An ad plugin that makes banner views. */
public interface IBanner {
    boolean checkBanner(AdConfigItemBean bean);

    View createBannerView(AdConfigItemBean bean, IBannerCallback callback);
}
