package com.jalnoren.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the pay servers (character and world, .../pay/*): lists the channels it offers,
 * creates orders from what it is sent and keeps them in ORDERS. A billing service: no order is
 * ever paid here, so query and submit answer "unpaid" and restore finds nothing, unless test
 * code sets an order paid. Replies are {status: "1" ok / "0" failed, info, data}.
 */
public final class PayEndpoints {
    public static final class Order {
        public String id;
        public String account;
        public String product;
        public String price;
        public String payType;
        public boolean paid;
        public boolean cancelled;
    }

    public static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    /** The channels offered, each {channel, payType, name}. */
    public static final List<String[]> CHANNELS = new ArrayList<>(Arrays.asList(
            new String[]{"Alipay", "Alipay", "支付宝"}, new String[]{"WechatPay", "WechatPay", "微信支付"},
            new String[]{"AliPrepay", "AliPrepay", "支付宝扫码"}, new String[]{"WechatNativePay", "WechatNativePay", "微信扫码"}));

    static void register() {
        on("/pay/channels", f -> reply("1", "ok", CHANNELS.stream()
                .map(c -> map("channel", c[0], "payType", c[1], "name", c[2])).toArray()));
        on("/pay/order", PayEndpoints::order);
        on("/pay/query", f -> confirm(ORDERS.get(f.get("order_id"))));
        on("/pay/submit", f -> confirm(ORDERS.get(f.get("order_id"))));
        on("/pay/cancel", f -> {
            Order o = ORDERS.get(f.get("order_id"));
            if (o == null || o.paid) {
                return reply("0", o == null ? "no such order" : "paid", null);
            }
            o.cancelled = true;
            return reply("1", "cancelled", null);
        });
        on("/pay/restore", f -> reply("1", "ok", ORDERS.values().stream()
                .filter(o -> o.paid && o.account.equals(f.get("account_id"))).map(o -> o.product).distinct().toArray()));
    }

    private static String order(Map<String, String> f) {
        String channel = f.get("channel");
        if (isEmpty(f.get("product_id")) || CHANNELS.stream().noneMatch(c -> c[0].equals(channel) && c[1].equals(f.get("pay_type")))) {
            return reply("0", "param error", null);
        }
        Order o = new Order();
        o.id = "JR" + (100000 + ORDERS.size());
        o.account = f.getOrDefault("account_id", "");
        o.product = f.get("product_id");
        o.price = f.get("price");
        o.payType = f.get("pay_type");
        ORDERS.put(o.id, o);
        String params;
        if ("WechatPay".equals(channel)) {
            // WeChat Pay's app payment takes a prepay id issued by WeChat and a sign computed over
            // these fields. Here prepayid, noncestr and sign are all just the order id, and appid
            // and partnerid are fixed values.
            params = new Gson().toJson(map("appid", "wx-standin", "partnerid", "standin", "prepayid", o.id,
                    "package", "Sign=WXPay", "noncestr", o.id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", o.id));
        } else if ("WechatAppletPay".equals(channel)) {
            params = new Gson().toJson(map("userName", "gh_standin", "path", "pages/pay?order_id=" + o.id));
        } else if ("AliPrepay".equals(channel) || "WechatNativePay".equals(channel)) {
            params = "jalnoren-pay://" + channel + "/" + o.id;
        } else {
            params = "order_id=" + o.id + "&product_id=" + o.product + "&total_fee=" + o.price;
        }
        return reply("1", "ok", map("order_id", o.id, "params", params));
    }

    private static String confirm(Order o) {
        return o == null ? reply("0", "no such order", null) : o.paid ? reply("1", "paid", null) : reply("0", o.cancelled ? "cancelled" : "unpaid", null);
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String reply(String status, String info, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        o.add("data", data == null ? null : new Gson().toJsonTree(data));
        return o.toString();
    }

    private static void on(String suffix, Function<Map<String, String>, String> handler) {
        StandInServer.on(suffix, ex -> StandInServer.reply(ex, "application/json", handler.apply(StandInServer.form(StandInServer.body(ex)))));
    }
}
