package com.jalnoren.utils;

import android.content.Context;

import com.jalnoren.app.App;

/**
 * Notch (display cutout) size.
 */
public class NotchScreenUtil {

    /** The notch size App read from the display cutout, in px. */
    public static int getNotchUnitSize(Context context) {
        return getNotchSize(context);
    }

    /** The notch's size in pixels, 0 without one. */
    public static int getNotchSize(Context context) {
        return App.get(context).getNotchHeighByGoogle();
    }
}
