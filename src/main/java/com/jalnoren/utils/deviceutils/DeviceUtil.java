/*
 * Gives a device id: the system ANDROID_ID when it isn't empty, else an id generated once and kept
 * in the "device_id" preferences.
 */
package com.jalnoren.utils.deviceutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtil {

    /** ANDROID_ID, or a random id kept in the app's preferences when the system gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        id = sp.getString("id", null);
        if (id == null) {
            // The id is 32 hex digits, a random UUID with its four dashes removed. Later calls
            // read it back.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("id", id).apply();
        }
        return id;
    }
}
