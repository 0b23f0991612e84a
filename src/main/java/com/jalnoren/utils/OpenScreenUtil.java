package com.jalnoren.utils;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.superdo.magina.autolayout.util.LayoutUtil;

/** Shared by the open-screen ads. */
public class OpenScreenUtil {
    /** The skip label: its text size, and clear of the notch on its right. */
    public static void adapterSkit(TextView skip) {
        if (skip == null) return;
        LayoutUtil.adapterTextSize(skip, 36);
        if (skip.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) skip.getLayoutParams()).rightMargin += NotchScreenUtil.getNotchSize(App.get());
        }
    }
}
