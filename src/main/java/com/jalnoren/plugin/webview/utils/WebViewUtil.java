package com.jalnoren.plugin.webview.utils;

import android.text.TextUtils;

/**
 * Helpers of the web box.
 */
public class WebViewUtil {

    /** The statistics label of a web-box entry: "Banner" and "图标" for its two kinds, else the describe itself. */
    public static String do__2(String describe) {
        if (TextUtils.equals("banner", describe)) {
            return "Banner";
        }
        if (TextUtils.equals("产品图标", describe)) {
            return "图标";
        }
        return describe;
    }
}
