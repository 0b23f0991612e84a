package com.jalnoren.plugin.admanager.util;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Where a banner sits over its activity: centred at the bottom in portrait, at the top in landscape. */
public class BannerLayoutUtil {
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    public static ViewGroup.LayoutParams getLayoutParams(int layoutType) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | (layoutType == PORTRAIT ? Gravity.BOTTOM : Gravity.TOP));
    }
}
