/*
 * Reads and writes settings in BBFilePersist's "jalnoren_sp" store. prefs() obtains the store
 * again on every call and unwraps its SharedPreferences. Writes use apply, so a read right after a
 * write already sees the new value.
 */
package com.jalnoren.utils;

import android.content.SharedPreferences;
import android.util.Base64;

import com.jalnoren.app.App;
import com.ralbetec.android.persist.BBFilePersist;
import com.ralbetec.android.persist.SharedPreferenceImpl;

import java.nio.charset.StandardCharsets;

/**
 * The app's own settings.
 */
public class SpUtil {

    private static SharedPreferences prefs() {
        // The cast holds only while obtainPersist returns a SharedPreferenceImpl for these
        // arguments.
        return ((SharedPreferenceImpl) BBFilePersist.getInstance(App.get(), App.get().debug).obtainPersist("jalnoren_sp", 1, false)).getPreferences();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** encrypt: the value is kept Base64-encoded. */
    public static void putString(String key, String value, boolean encrypt) {
        putString(key, encrypt && value != null ? Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) : value);
    }

    public static String getString(String key, String defValue, boolean encrypt) {
        // The read uses a null default, so an absent key returns defValue as it is, never decoded.
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        // Read a value with the same flag it was written with. For example, "abc" is stored
        // encoded as "YWJj" and decodes back to "abc". A plain value read with encrypt set goes
        // through Base64.decode.
        return encrypt ? new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8) : value;
    }
}
