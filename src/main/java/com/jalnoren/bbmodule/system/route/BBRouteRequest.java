package com.jalnoren.bbmodule.system.route;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describe:路由请求，由 jalnoren://module/method?params 解析
 */
public class BBRouteRequest {
    public String url;
    public String type;
    public String module;
    public String method;
    public String action;
    public final Map<String, String> params = new LinkedHashMap<>();

    public static BBRouteRequest parse(String url, String type) {
        BBRouteRequest request = new BBRouteRequest();
        request.url = url;
        request.type = type;
        // A null url is parsed as an empty string.
        Uri uri = Uri.parse(url == null ? "" : url);
        request.module = uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        // The leading slash is removed, and method and action get the same value.
        request.method = request.action = path.startsWith("/") ? path.substring(1) : path;
        if (uri.isHierarchical()) {
            // A name that repeats in the query is stored once, with its first value. The
            // LinkedHashMap keeps the order of the URL.
            for (String name : uri.getQueryParameterNames()) {
                request.params.put(name, uri.getQueryParameter(name));
            }
        }
        return request;
    }
}
