/*
 * Base for route handlers. handleRequest stores the request and clears replied, and the param
 * getters read that request's params. Every reply goes through callback, which sets replied and
 * passes the request and the text to BBRouteRegistry.reply; the data variants first wrap the value
 * with BBRouteConstant.data. Call handleRequest before any getter or reply, because request is
 * null until then.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRegistry;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;

/**
 * Describe:路由表基类，保存当前请求并把回复交给游戏
 */
public abstract class BBRouteTable {
    public final String key;
    public boolean replied;
    protected BBRouteRequest request;

    public BBRouteTable(String key) {
        this.key = key;
    }

    public void handleRequest(BBRouteRequest request) {
        this.request = request;
        replied = false;
    }

    protected String getStringParam(String name) {
        return request.params.get(name);
    }

    protected boolean getBooleanParam(String name) {
        return getParamBoolean(name, false);
    }

    protected String getParamString(String name) {
        return getStringParam(name);
    }

    protected boolean getParamBoolean(String name, boolean def) {
        String value = request.params.get(name);
        // A missing or empty value gives def. Otherwise "1" or "true" in any case gives true, so
        // "0" or "yes" gives false.
        return value == null || value.isEmpty() ? def : "1".equals(value) || Boolean.parseBoolean(value);
    }

    protected void callback(String reply) {
        replied = true;
        BBRouteRegistry.reply(request, reply);
    }

    protected void callbackData(Object data) {
        callback(BBRouteConstant.data(data));
    }

    protected void callbackBoolean(boolean value) {
        callbackData(value);
    }

    protected void respond(String reply) {
        callback(reply);
    }

    protected void respondString(String data) {
        callbackData(data);
    }

    protected void respondBoolean(boolean value) {
        callbackData(value);
    }
}
