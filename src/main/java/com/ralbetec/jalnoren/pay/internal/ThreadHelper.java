/*
 * Posts work to the main thread. The Handler is created once, on first use and under a lock, so no
 * separate setup call is needed.
 */
package com.ralbetec.jalnoren.pay.internal;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {
    private static Handler handler;

    public static synchronized void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void postUiThread(Runnable runnable, long delayMillis) {
        init();
        handler.postDelayed(runnable, delayMillis);
    }
}
