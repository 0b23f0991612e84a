/*
 * Reads the active network from ConnectivityManager. Each method fetches it again, and a missing
 * manager or no active network counts as offline.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

/**
 * Network state.
 */
public class NetUtil {

    public static boolean isWiFiActive() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected Wi-Fi network gives true; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The connected network's type name, or "无网络". */
    public static String getNetString() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // This is the platform's type name, such as "WIFI" or "MOBILE".
        return info != null && info.isConnected() ? info.getTypeName() : "无网络";
    }

    public static boolean isNetActive() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
