package com.jalnoren.utils;

import android.content.Context;

import com.jalnoren.app.App;

public class NotchScreenUtil {
    /** The notch's size in pixels, 0 without one. */
    public static int getNotchSize(Context context) {
        return App.get().getNotchHeighByGoogle();
    }
}
