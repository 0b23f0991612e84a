package com.jalnoren.bbmodule.system.jni;

import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Java side of the game's native calls: user defaults the game reads, and notifications to it.
 */
public class CallNative {
    public static final Map<String, String> USER_DEFAULTS = new HashMap<>();

    /** Keeps a non-empty value under a non-empty key. */
    public static void setUserDefault(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            USER_DEFAULTS.put(key, value);
        }
    }

    public static void setUserDefaultWithoutVertify(String key, String value) {
        USER_DEFAULTS.put(key, value);
    }

    public static void postNotification(String name) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("game_global_event_handler", name);
    }
}
