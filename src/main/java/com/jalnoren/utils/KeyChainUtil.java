package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * The key chain: values kept across runs.
 */
public class KeyChainUtil {
    private static final KeyChainUtil INSTANCE = new KeyChainUtil();

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.get().getSharedPreferences("KeyChain", Context.MODE_PRIVATE);
    }

    public String getKeyChain(String key, String def) {
        return prefs().getString(key, def);
    }

    public void setKeyChain(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
