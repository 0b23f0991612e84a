/*
 * Holds the route module names and builds the JSON replies sent back to the game.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:路由模块名与回复内容
 */
public class BBRouteConstant {
    public static final String MODULE_ACCOUNT = "account";
    public static final String MODULE_MUSIC = "music";
    public static final String MODULE_PUSH = "push";
    public static final String MODULE_REST = "rest";
    /** 游戏接收路由回复的全局函数 */
    public static final String ROUTE_CALLBACK = "ROUTE_CALLBACK";

    public static String success() {
        return reply(1, "success", null);
    }

    public static String failure() {
        return reply(0, "failure", null);
    }

    public static String paramError() {
        return reply(-1, "param error", null);
    }

    public static String noParam() {
        return reply(-2, "no param", null);
    }

    public static String data(Object data) {
        // Null data becomes "", so a data reply always has a data key.
        return reply(1, "success", data == null ? "" : data);
    }

    private static String reply(int code, String msg, Object data) {
        try {
            // putOpt skips null, so failure() gives {"code":0,"msg":"failure"} with no data key.
            return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
