package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

/**
 * The SDK modules' log.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
