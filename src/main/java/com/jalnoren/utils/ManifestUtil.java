package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * Ad ids in the manifest's meta-data. Each value starts with one marker character ("_") so that
 * aapt keeps an all-digit id as text; the value is returned without it, "" when absent.
 */
public class ManifestUtil {
    public static String getValueWithSubString(String key) {
        Object value = App.getMetaData().get(key);
        String s = value == null ? "" : value.toString();
        return s.isEmpty() ? "" : s.substring(1);
    }
}
