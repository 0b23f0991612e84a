package com.jalnoren.utils;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.plugin.debugsystem.manage.LogGameManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collections;

/**
 * Describe:把结果回调给游戏：在GL线程调用Lua全局函数name，参数为 {key: json}
 */
public class GameCallbackManager {
    public static final int TYPE_CALLBACK = 1;

    public static void gameCallback(String name, String key, String json) {
        Object data = json;
        try {
            data = new JSONTokener(json).nextValue();
        } catch (Exception ignored) {
        }
        String param = new JSONObject(Collections.singletonMap(key, data)).toString();
        if (App.get().debug) {
            LogGameManager.INSTANCE.addGameLog(TYPE_CALLBACK, name, param);
        }
        Runnable call = () -> Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, param);
        Activity main = App.get().mainActivity;
        if (main instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) main).runOnGLThread(call);
        } else {
            call.run();
        }
    }
}
