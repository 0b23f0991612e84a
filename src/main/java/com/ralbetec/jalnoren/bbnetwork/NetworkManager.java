/*
 * Creates one Retrofit instance over an OkHttp client, built lazily, and hands out service
 * proxies, the raw client and Retrofit copies kept by name. The client's first interceptor
 * redirects requests when the jalnoren.server property is set. Debug builds add two logging
 * interceptors after it. getHeaderInfo serialises app and device fields as JSON.
 */
package com.ralbetec.jalnoren.bbnetwork;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.plugin.debugsystem.manage.LogNetworkManager;
import com.ralbetec.jalnoren.debug.core.manager.DebugNetworkManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client: Retrofit with Gson and RxJava 1 over OkHttp. When the system property
 * jalnoren.server is set, every request goes to that server instead of its own host.
 */
public class NetworkManager {
    private static NetworkManager instance;
    private final Retrofit retrofit;

    private NetworkManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String server = System.getProperty("jalnoren.server");
            if (!TextUtils.isEmpty(server)) {
                // HttpUrl.get throws IllegalArgumentException for a value that is not an http or
                // https URL, so a malformed property throws out of this interceptor.
                HttpUrl to = HttpUrl.get(server);
                HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        });
        if (App.get().debug) {
            DebugNetworkManager.INSTANCE.addLoggingInterceptor(builder);
            LogNetworkManager.INSTANCE.addLoggingInterceptor(builder);
        }
        OkHttpClient client = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://app-zh.main-host.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized, so concurrent first calls build only one client.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /** The OkHttp client under Retrofit, for plain requests. */
    public OkHttpClient getOkHttpClient() {
        // The cast holds because the builder was given an OkHttpClient, and Retrofit returns that
        // client as its call factory.
        return (OkHttpClient) retrofit.callFactory();
    }

    public static <T> T create(Class<T> service) {
        return getInstance().retrofit.create(service);
    }

    /** The common header as JSON: app, channel and device, plus the entries of a Map given. */
    public String getHeaderInfo(Object extra) {
        // LinkedHashMap keeps the fixed keys first in JSON order. Entries from the extra map come
        // after them. An entry whose key matches a fixed key replaces its value but keeps its
        // position.
        Map<Object, Object> header = new LinkedHashMap<>();
        header.put("package", App.get().packName);
        header.put("channel", App.get().channel);
        header.put("os", "android");
        header.put("os_version", Build.VERSION.RELEASE);
        header.put("model", Build.MODEL);
        if (extra instanceof Map) {
            header.putAll((Map<?, ?>) extra);
        }
        return new Gson().toJson(header);
    }

    private static final java.util.Map<String, Retrofit> NAMED = new java.util.HashMap<>();

    /** The Retrofit of a named server; "framework_account_rx_json" is the account server. */
    public static synchronized Retrofit getInstance(String name) {
        // Results are cached by name. Each name gets a copy that keeps the main client and
        // converters but uses the account base URL.
        Retrofit named = NAMED.get(name);
        if (named == null) {
            named = getInstance().retrofit.newBuilder().baseUrl("https://account-zh.main-host.example/account/").build();
            NAMED.put(name, named);
        }
        return named;
    }
}
