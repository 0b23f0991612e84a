package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

import com.ralbetec.jalnoren.base.impl.MultiTagLog;

/**
 * The SDK modules' log.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        new MultiTagLog().log(Log.ERROR, tag, msg);
    }
}
