/*
 * Entry points the game calls into: protocol URLs go to the route registry, and the welcome-scene
 * event goes to SchemeManager.
 */
package com.jalnoren.bbmodule.system.jni;

import com.jalnoren.bbmodule.system.route.BBRouteRegistry;
import com.jalnoren.managers.SchemeManager;

/**
 * Describe:游戏(Lua)调用的平台接口
 */
public class PlatformSystem {

    /**
     * 打开路由协议 jalnoren://module/method?params
     */
    public static void openProtocol(String url, String type) {
        BBRouteRegistry.open(url, type);
    }

    /**
     * 游戏加载欢迎场景
     */
    public static void onWelcomeScene() {
        SchemeManager.get().onWelcomeScene();
    }
}
