/*
 * Records analytics events as info-level lines tagged AnalysisManager, with the id and values
 * separated by spaces.
 */
package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

/**
 * 统计代理：事件写入日志
 */
public class AnalysisManager {

    public static void recordEvent(String eventId, String value) {
        Log.i("AnalysisManager", eventId + " " + value);
    }

    public static void recordEvent(String eventId, String value, String value3) {
        Log.i("AnalysisManager", eventId + " " + value + " " + value3);
    }
}
