/*
 * Talks to the pay server through Retrofit form POSTs. Every endpoint goes through post, which
 * adds account_id and splits each reply by its status field into a success consumer or a failure
 * consumer. getChannels must run before pay for a given pay type, because it fills channelNames,
 * which pay reads to send the server's own channel and pay type strings. The client is built once,
 * on first use, from the baseUrl, headerMode and header hooks, so a subclass changes the server
 * and the header scheme by overriding them. Replies reach callers on the main thread.
 */
package com.ralbetec.jalnoren.pay.http.server.character;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.IGetChannelCallback;
import com.ralbetec.jalnoren.pay.http.IRestorePurchaseCallback;
import com.ralbetec.jalnoren.pay.http.PayApi;
import com.ralbetec.jalnoren.pay.http.PayBean;
import com.ralbetec.jalnoren.pay.http.channel.BasePayChannel;
import com.ralbetec.jalnoren.pay.http.channel.LoggingInterceptor2;
import com.ralbetec.jalnoren.pay.http.payflow.ResultCallback;
import com.ralbetec.jalnoren.pay.http.payflow.RetrofitCallback;
import com.ralbetec.jalnoren.pay.http.util.CommonHeaderCodec;
import com.ralbetec.jalnoren.pay.internal.AbstractPayParams;
import com.ralbetec.jalnoren.pay.internal.ThreadHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 国内支付服务器：渠道、下单、查单、撤单、确认与恢复购买；公共头以 CommonHeaderData 发送
 */
public class CharacterServerHandler extends BasePayChannel {
    /** 渠道拉取时记下的服务端名称：支付方式 -> {channel, payType} */
    private final Map<PayType, String[]> channelNames = new HashMap<>();
    /**
     * Built by api() on first use and reused afterwards, so the header it sends is computed once,
     * from the header info at that moment.
     */
    private PayApi api;

    protected String baseUrl() {
        return "https://pay.main-host.example/v1/";
    }

    protected int headerMode() {
        return LoggingInterceptor2.MODE_COMMON_HEADER;
    }

    protected String[] header(String headerInfo) {
        return new String[]{"CommonHeaderData", CommonHeaderCodec.encode(headerInfo.getBytes(StandardCharsets.UTF_8))};
    }

    /**
     * The header interceptor is added before the logging one, so the logged request already
     * carries the header. The callback executor posts every Retrofit callback to the main looper
     * through ThreadHelper.
     */
    private PayApi api() {
        if (api == null) {
            String[] header = header(NetworkManager.getInstance().getHeaderInfo(null));
            api = new Retrofit.Builder().baseUrl(baseUrl())
                    .client(NetworkManager.getInstance().getOkHttpClient().newBuilder()
                            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header(header[0], header[1]).build()))
                            .addInterceptor(new LoggingInterceptor2(headerMode())).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(runnable -> ThreadHelper.postUiThread(runnable, 0))
                    .build().create(PayApi.class);
        }
        return api;
    }

    /** status 为 "1" 时把整个回复交给 success，否则把 info 交给 fail */
    private void post(String path, Map<String, String> fields, Consumer<JsonObject> success, Consumer<String> fail) {
        // account_id overwrites any field of that name and is empty text when no config is set.
        fields.put("account_id", config == null ? "" : config.getAccountId());
        api().post(path, fields).enqueue(new RetrofitCallback<JsonObject>() {
            @Override
            public void onSuccessResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                // status is compared as text, so a JSON 1 and "1" both succeed: {"status":1}
                // passes, {"status":"0","info":"x"} sends "x" to fail, and a null body sends
                // "empty response".
                if (body != null && "1".equals(text(body, "status"))) {
                    success.accept(body);
                } else {
                    fail.accept(body == null ? "empty response" : text(body, "info"));
                }
            }

            @Override
            public void onError(String describe) {
                fail.accept(describe);
            }
        });
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        // A missing field or JSON null gives empty text, a primitive gives its string form, and an
        // object or array gives its JSON, for example [1,2] gives "[1,2]".
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        // Pairs are read as key then value, so the argument count must be even. A null value
        // becomes empty text, and the LinkedHashMap keeps the form fields in argument order.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    /** 把回复的 info 交给 callback */
    private void post(String path, Map<String, String> fields, ResultCallback<String> callback) {
        // Success passes on the reply's info text, not its data.
        post(path, fields, result -> callback.onSuccess(text(result, "info")), callback::onFail);
    }

    @Override
    public void getChannels(Context context, IGetChannelCallback callback) {
        post("pay/channels", fields("package", context.getPackageName()), result -> {
            Map<PayType, String> channels = new LinkedHashMap<>();
            // Each item's channel and payType strings go through resolvePayType, and items it maps
            // to null are dropped. The LinkedHashMap keeps the server's order; a type listed twice
            // keeps its first position but takes the later names.
            for (JsonElement e : result.getAsJsonArray("data")) {
                JsonObject item = e.getAsJsonObject();
                String channel = text(item, "channel");
                String payType = text(item, "payType");
                PayType type = resolvePayType(context, channel, payType);
                if (type != null) {
                    // Kept for pay. Entries from earlier fetches stay until a later fetch
                    // overwrites them.
                    channelNames.put(type, new String[]{channel, payType});
                    channels.put(type, getChannelName(type, text(item, "name")));
                }
            }
            callback.onSuccess(channels);
        }, callback::onFail);
    }

    @Override
    public void submitOrder(Activity activity, String args, ResultCallback<String> callback) {
        post("pay/submit", fields("order_id", args), callback);
    }

    @Override
    public void pay(Activity activity, PayBean pay, PayType type, ResultCallback<Map<String, String>> callback) {
        String[] names = channelNames.get(type);
        // A type that no getChannels call on this instance has returned fails here, without a
        // request.
        if (names == null) {
            callback.onFail("channel not available: " + type);
            return;
        }
        post("pay/order", fields("channel", names[0], "pay_type", names[1], "product_id", pay.getProductId(),
                "price", pay.getPrice(), "name", pay.getName()), result -> {
            JsonObject data = result.getAsJsonObject("data");
            Map<String, String> order = new HashMap<>();
            // The caller reads the order id under the key orderId_comfirm and the params text
            // under params, both taken as text from data.
            order.put("orderId_comfirm", text(data, "order_id"));
            order.put("params", text(data, "params"));
            callback.onSuccess(order);
        }, callback::onFail);
    }

    @Override
    public void query(Activity activity, String orderNo, ResultCallback<String> callback) {
        post("pay/query", fields("order_id", orderNo), callback);
    }

    @Override
    public void cancelOrder(Activity activity, String orderNo, ResultCallback<String> callback) {
        post("pay/cancel", fields("order_id", orderNo), callback);
    }

    @Override
    public void restorePurchase(Activity activity, PayType type, IRestorePurchaseCallback callback) {
        // A null type is sent as an empty pay_type.
        post("pay/restore", fields("pay_type", type == null ? "" : type.name()), result -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : result.getAsJsonArray("data")) {
                // Each data element must be a JSON primitive; each is read as text into the id
                // list, in order.
                ids.add(e.getAsString());
            }
            callback.onSuccess(ids);
        }, callback::onFail);
    }

    @Override
    public Map<PayType, AbstractPayParams> getPayParams(PayType payType) {
        // The payType argument is not used: the config's whole map is returned, or a new empty one
        // when there is no config.
        return config == null ? new HashMap<>() : config.getPayParams();
    }
}
