/*
 * Keeps a process-wide list of log interceptors. Error lines are written through MultiTagLog and
 * also passed to each interceptor that reports itself enabled.
 */
package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

import com.ralbetec.jalnoren.base.impl.LogInterceptor;
import com.ralbetec.jalnoren.base.impl.MultiTagLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK modules' log.
 */
public class LogUtil {
    /**
     * Copy-on-write, so interceptors can be added or removed while e is iterating without a
     * ConcurrentModificationException.
     */
    private static final List<LogInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static void addInterceptor(LogInterceptor interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    public static void removeInterceptor(LogInterceptor interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    public static void e(String tag, String msg) {
        new MultiTagLog().log(Log.ERROR, tag, msg);
        for (LogInterceptor i : INTERCEPTORS) {
            if (i.isEnable()) i.log(false, Log.ERROR, tag, Collections.emptyList(), msg);
        }
    }
}
