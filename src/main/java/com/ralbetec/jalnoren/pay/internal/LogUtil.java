/*
 * Logs under one tag: i writes only after setDebug(true), while both e methods always write.
 */
package com.ralbetec.jalnoren.pay.internal;

import android.util.Log;

/** 支付日志，i 只在调试时输出 */
public class LogUtil {
    private static final String TAG = "JalnoRenPay";
    private static boolean isDebug;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isIsDebug() {
        return isDebug;
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        // String.valueOf keeps a null message from failing, so the text "null" is logged along
        // with the stack trace.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
