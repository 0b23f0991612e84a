package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x Lua bridge: what Java sends to the game is printed and kept in CALLS.
 */
public class Cocos2dxLuaJavaBridge {
    public static final List<String> CALLS = new ArrayList<>();

    public static synchronized int callLuaGlobalFunctionWithString(String function, String value) {
        String call = function + "(" + value + ")";
        System.out.println("[game] " + call);
        CALLS.add(call);
        return 0;
    }
}
