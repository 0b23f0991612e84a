/*
 * Lazy singleton over the "account_sdk" preferences, rebuilt whenever AccountHelper's app changes;
 * writes use apply.
 */
package com.ralbetec.jalnoren.account.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.account.core.AccountHelper;

/**
 * 账号组件的 SharedPreferences
 */
public class SpUtil {
    private static SpUtil instance;
    private final Context app;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        app = context;
        sp = context.getSharedPreferences("account_sdk", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        // Compares by reference, so a different app object replaces the cached instance. The app
        // must be set, or the constructor fails on null.
        if (instance == null || instance.app != AccountHelper.INSTANCE.getApp()) {
            instance = new SpUtil(AccountHelper.INSTANCE.getApp());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply makes the value readable at once and writes it to disk later.
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
