/*
 * Dispatches route URLs from the game. open moves to the main thread, parses the URL, picks the
 * table registered under the module name and lets it handle the request. Answers go back to the
 * game through the ROUTE_CALLBACK function, keyed "module/method".
 */
package com.jalnoren.bbmodule.system.route;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.routetable.AccountRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.BBRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.MusicRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.PushRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.RestRouteTable;
import com.jalnoren.plugin.debugsystem.manage.LogGameManager;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.GameCallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:路由表注册中心，按模块名把请求交给路由表
 */
public class BBRouteRegistry {
    public static final int TYPE_REQUEST = 0;
    private static final Map<String, BBRouteTable> TABLES = new HashMap<>();

    static {
        register(new MusicRouteTable(BBRouteConstant.MODULE_MUSIC));
        register(new PushRouteTable(BBRouteConstant.MODULE_PUSH));
        register(new RestRouteTable(BBRouteConstant.MODULE_REST));
        register(new AccountRouteTable(BBRouteConstant.MODULE_ACCOUNT));
    }

    public static void register(BBRouteTable table) {
        TABLES.put(table.key, table);
    }

    /**
     * 在主线程处理请求；没有对应模块或方法时回复失败
     */
    public static void open(String url, String type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the same call to the main thread, so every table handles requests there.
            new Handler(Looper.getMainLooper()).post(() -> open(url, type));
            return;
        }
        BBRouteRequest request = BBRouteRequest.parse(url, type);
        if (App.get().debug) {
            LogGameManager.INSTANCE.addGameLog(TYPE_REQUEST, request.module, url);
        }
        BBRouteTable table = TABLES.get(request.module);
        if (table == null) {
            // An unknown or missing module gets a failure reply at once.
            reply(request, BBRouteConstant.failure());
            return;
        }
        try {
            table.handleRequest(request);
        } catch (Exception e) {
            // Exceptions from a table are only logged, so the next step still runs.
            BBLogUtil.e(e);
        }
        // A table that threw, or that never replied, still gets one failure reply sent for it.
        if (!table.replied) {
            reply(request, BBRouteConstant.failure());
        }
    }

    public static void reply(BBRouteRequest request, String reply) {
        GameCallbackManager.gameCallback(BBRouteConstant.ROUTE_CALLBACK, request.module + "/" + request.method, reply);
    }
}
