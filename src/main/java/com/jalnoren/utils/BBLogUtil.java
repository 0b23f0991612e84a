package com.jalnoren.utils;

import android.util.Log;

import com.jalnoren.app.App;
import com.jalnoren.plugin.debugsystem.manage.LogAdManager;
import com.jalnoren.plugin.debugsystem.manage.LogAppManager;

/**
 * The app's log.
 */
public class BBLogUtil {
    private static final String TAG = "BBLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
        record(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        record(Log.ERROR, tag, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.toString(), e);
        record(Log.ERROR, TAG, Log.getStackTraceString(e));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
        record(Log.DEBUG, TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
        record(Log.WARN, TAG, msg);
    }

    public static void ad(String msg) {
        Log.d("BBAd", msg);
        if (App.get() != null && App.get().debug) {
            LogAdManager.INSTANCE.addAdLog(Thread.currentThread().getStackTrace(), msg, "ad");
        }
    }

    /** Debug builds keep the log for the debug panel. */
    private static void record(int type, String tag, String msg) {
        if (App.get() != null && App.get().debug) {
            LogAppManager.INSTANCE.addApplog(type, Thread.currentThread().getStackTrace(), tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void baAd(String msg) {
        ad(msg);
    }

    public static void baAd(String tag, String msg) {
        ad(tag + " " + msg);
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
