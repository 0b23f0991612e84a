/*
 * One Gson instance shared by every caller; fromJson parses a JSON string into the given class.
 */
package com.ralbetec.android.information_sharing.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
