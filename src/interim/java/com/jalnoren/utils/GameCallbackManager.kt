package com.jalnoren.utils

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge

/**
 * INTERIM, until the game bridge (issue 3) brings its GameCallbackManager: delete this file then.
 * 把结果回调给游戏：调用游戏中名为 callback 的全局函数，参数为 {resultKey: json}
 */
object GameCallbackManager {

    fun gameCallback(callback: String, resultKey: String, json: String) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(callback, "{\"$resultKey\":$json}")
    }
}
