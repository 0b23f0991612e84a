package com.jalnoren.utils;

import android.util.Log;

import com.jalnoren.app.App;

/**
 * The app's log.
 */
public class BBLogUtil {
    private static final String TAG = "BBLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** The ad modules' log. */
    public static void ad(String msg) {
        Log.i("BBAd", msg);
    }

    public static void baAd(String msg) {
        Log.i("BBAd", msg);
    }

    public static void baAd(String tag, String msg) {
        Log.i("BBAd", tag + " " + msg);
    }

    /** How a third-party SDK started: its name, version and result. */
    public static void sendSDKLog(String sdk, String version, String result) {
        Log.i("BBSdk", sdk + " " + version + " " + result);
    }

    /** Whether the app runs under automated testing (the AUTO_DEBUG meta-data), where ads are kept out. */
    public static boolean isAutoDebug() {
        return App.getMetaData().getBoolean("AUTO_DEBUG");
    }
}
