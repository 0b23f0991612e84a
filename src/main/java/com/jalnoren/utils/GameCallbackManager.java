package com.jalnoren.utils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Describe:把结果回调给游戏：调用Lua全局函数name，参数为 {key: json}
 */
public class GameCallbackManager {
    public static void gameCallback(String name, String key, String json) {
        Object data = json;
        try {
            data = new org.json.JSONTokener(json).nextValue();
        } catch (Exception ignored) {
        }
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, new JSONObject(Collections.singletonMap(key, data)).toString());
    }
}
