package com.jalnoren.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the account servers (AccountService and LianYongAccountService, under /account/).
 * It keeps users (passwords as sent, i.e. MD5), devices, babies and settings, VIPs, in-app orders,
 * third-party binds and the LY platforms' users; SMS codes are "sent" by printing them (and kept
 * in CODES); one-key tokens are "sy-<phone>". Replies carry the codes the app reads: "1" ok, "2"
 * logged in on another device (SMS check; LY: too many devices), "3" third account not bound, "0"
 * expired or failed.
 * Requests with a platform_id field belong to the LY platform. The goods and contacts are kept per app
 * (SKUS, LY_GOODS, LY_CONTACTS by app ident); LY asks by the platform id issued to its app.
 */
public final class AccountEndpoints {
    /** One main-account or LY user. */
    public static final class User {
        public String phone;
        public String password;
        public String accountId;
        public final Set<String> devices = new LinkedHashSet<>();
        public final Map<String, String> deviceNames = new HashMap<>();
        /** userinfo fields kept as sent by User/updateUser (user_baby, time_setting, rest_reminder...). */
        public JsonObject info = new JsonObject();
        public final JsonArray vips = new JsonArray();
        public final List<String> inApp = new ArrayList<>();
        public final Map<String, String> binds = new HashMap<>();
        /** LY: goods ident -> pay status. */
        public final Map<String, String> paid = new LinkedHashMap<>();
    }

    /**
     * Every account, code, platform and session lives only in these in-memory maps, so all of it
     * is lost when the process stops, while a real account server keeps its users.
     */
    public static final Map<String, User> USERS = new LinkedHashMap<>();
    public static final Map<String, User> LY_USERS = new LinkedHashMap<>();
    public static final Map<String, String> CODES = new HashMap<>();
    public static final Map<String, String> PLATFORMS = new LinkedHashMap<>();
    private static final Map<String, String> PHONE_TOKENS = new HashMap<>();
    private static final int LY_MAX_DEVICES = 2;
    private static final Random RANDOM = new Random();
    public static final Map<String, Object> SKUS = new HashMap<>(), LY_GOODS = new HashMap<>(), LY_CONTACTS = new HashMap<>();
    /** Each client's session by its address (the app's requests carry no token): the phone and device it logged in with. */
    private static final Map<String, String[]> SESSIONS = new HashMap<>();
    /** The address of the client whose request is being answered. */
    private static String client;

    static {
        String app = "com.ralbetec.jalnoren";
        SKUS.put(app, new Object[]{sku(1, "全部场馆", "01001", "68"), sku(2, "职业馆", "01002", "18"),
                sku(3, "交通馆", "01003", "18"), sku(4, "百科岛", "01004", "18")});
        LY_GOODS.put(app, new Object[]{good("1", "ly_0001", "全部课程", "30"), good("2", "ly_0002", "英语课", "12")});
        LY_CONTACTS.put(app, Map.of("update_time", "1700000000", "name", "客服QQ群", "img", "", "localImg", "", "code", "123456789"));
    }

    private interface Handler {
        String handle(Map<String, String> form, JsonObject json) throws IOException;
    }

    static void register() {
        on("User/login", (f, j) -> f.containsKey("platform_id") ? lyLogin(f) : login(j));
        on("User/autoLogin", (f, j) -> autoLogin(f.get("token")));
        on("User/sendCode", (f, j) -> {
            sendCode(f.get("phone"));
            return f.containsKey("platform_id") ? list(null) : ok(null);
        });
        on("User/resetPassword", (f, j) -> resetPassword(f, f.containsKey("platform_id") ? LY_USERS : USERS));
        on("User/updatePassword", (f, j) -> updatePassword(f, f.containsKey("platform_id") ? LY_USERS : USERS));
        on("User/logout", (f, j) -> logout(f));
        on("User/updateUser", (f, j) -> updateUser(f.get("userinfo")));
        on("User/checkUser", (f, j) -> checkUser(f));
        on("User/sendCodeByType", (f, j) -> {
            sendCode(str(j, "phone"));
            return list(status("1", "发送成功"));
        });
        on("User/checkPhone", (f, j) -> checkPhone(str(j, "phone"), str(j, "code")));
        on("User/bindUserPhone", (f, j) -> bindUserPhone(str(j, "phone"), str(j, "code"), str(j, "token")));
        on("User/bindThirdAccount", (f, j) -> bind(j, true));
        on("User/unBindThirdAccount", (f, j) -> bind(j, false));
        on("User/bindPassword", (f, j) -> {
            User u = LY_USERS.get(f.get("phone"));
            if (u == null) return fail("账号不存在");
            u.password = f.get("new_password");
            return list(lyInfo(u, "1", ""));
        });
        on("User/offDevice", (f, j) -> offDevice(f));
        on("User/sysInAppOrder", (f, j) -> sysInAppOrder(j));
        on("Goods/skuDetails", (f, j) -> catalog(SKUS, f.get("app_ident"), "应用不存在"));
        on("get_platforminfo", (f, j) -> {
            String id = PLATFORMS.computeIfAbsent(f.get("app_ident"), k -> String.valueOf(100 + PLATFORMS.size()));
            JsonObject p = new JsonObject();
            p.addProperty("platform_id", id);
            p.add("payment", new Gson().toJsonTree(new String[]{"weixinpay", "alipay"}));
            return list(p);
        });
        on("contact", (f, j) -> catalog(LY_CONTACTS, appOf(f.get("platform_id")), "平台不存在"));
        on("goodlist", (f, j) -> catalog(LY_GOODS, appOf(f.get("platform_id")), "平台不存在"));
    }

    private static void on(String path, Handler handler) {
        StandInServer.on("/account/" + path, ex -> {
            String body = StandInServer.body(ex);
            boolean isJson = body.trim().startsWith("{");
            Map<String, String> form = isJson ? new HashMap<>() : StandInServer.form(body);
            JsonObject json = isJson ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            String reply;
            synchronized (AccountEndpoints.class) {
                client = ex.getRemoteAddress().getAddress().getHostAddress();
                reply = handler.handle(form, json);
            }
            System.out.println("[server]   " + body + " -> " + reply);
            StandInServer.reply(ex, "application/json", reply);
        });
    }

    // ---------------------------------------------------------------- main account

    private static String login(JsonObject j) {
        String ident = str(j, "ident");
        JsonObject third = j.has("third_login") ? j.getAsJsonObject("third_login") : null;
        if (third != null) {
            for (User u : USERS.values()) {
                if (str(third, "union_id").equals(u.binds.get(str(third, "third")))) {
                    return loggedIn(u, ident, str(j, "device_name"));
                }
            }
            return list(status("3", "第三方帐号未绑定"));
        }
        String phone = str(j, "phone");
        User u = USERS.get(phone);
        if (j.has("code")) {
            if (!takeCode(phone, str(j, "code"))) return list(status("0", "验证码错误"));
            return loggedIn(u == null ? newUser(USERS, phone) : u, ident, str(j, "device_name"));
        }
        if (u == null) return list(status("0", "账号不存在"));
        if (u.password == null || !u.password.equals(str(j, "password"))) return list(status("0", "账号或密码错误"));
        session(phone, ident);
        if (!u.devices.isEmpty() && !u.devices.contains(ident)) return list(status("2", "帐号已在其他设备登录，需要短信验证"));
        return loggedIn(u, ident, str(j, "device_name"));
    }

    private static String autoLogin(String token) {
        if (token == null || !token.startsWith("sy-") || token.length() != 14) {
            JsonObject s = status("4001", "一键登录失败，token无效");
            return "{\"status\":\"0\",\"info\":\"一键登录失败，token无效\",\"data\":[" + s + "]}";
        }
        String phone = token.substring(3);
        User u = USERS.get(phone);
        return loggedIn(u == null ? newUser(USERS, phone) : u, null, "");
    }

    private static String loggedIn(User u, String ident, String deviceName) {
        if (ident != null) {
            u.devices.add(ident);
            u.deviceNames.put(ident, deviceName);
        }
        SESSIONS.put(client, new String[]{u.phone, ident});
        return list(info(u, "1", "登录成功"));
    }

    private static String resetPassword(Map<String, String> f, Map<String, User> users) {
        String phone = f.get("phone");
        if (!takeCode(phone, f.get("code"))) return fail("验证码错误");
        User u = users.get(phone);
        if (u == null) u = newUser(users, phone);
        u.password = f.get("new_password");
        return users == USERS ? list(info(u, "1", "")) : list(null);
    }

    private static String updatePassword(Map<String, String> f, Map<String, User> users) {
        User u = users.get(f.get("phone"));
        if (u == null) return fail("账号不存在");
        if (u.password != null && !u.password.equals(f.get("password"))) return fail("原密码错误");
        u.password = f.get("new_password");
        if (users == USERS) {
            u.devices.clear();
            return list(info(u, "1", "修改成功"));
        }
        return list(lyInfo(u, "1", "修改成功"));
    }

    private static String logout(Map<String, String> f) {
        boolean ly = f.containsKey("platform_id");
        User u = (ly ? LY_USERS : USERS).get(f.get("phone"));
        if (u != null) u.devices.remove(f.get("ident"));
        if (!ly) {
            SESSIONS.remove(client);
            return ok(null);
        }
        return u == null ? fail("账号不存在") : list(lyInfo(u, "0", "已退出"));
    }

    private static String updateUser(String userinfo) {
        JsonObject sent = JsonParser.parseString(userinfo).getAsJsonArray().get(0).getAsJsonObject();
        User u = USERS.get(str(sent, "phone"));
        if (u == null) return fail("账号不存在");
        for (String k : new String[]{"user_baby", "setting_type", "time_setting", "rest_reminder", "avatar"}) {
            if (sent.has(k)) u.info.add(k, sent.get(k));
        }
        return list(info(u, "1", "更新成功"));
    }

    private static String checkUser(Map<String, String> f) {
        boolean ly = f.containsKey("platform_id");
        User u = (ly ? LY_USERS : USERS).get(f.get("phone"));
        if (!ly) session(f.get("phone"), f.get("ident"));
        boolean online = u != null && u.devices.contains(f.get("ident"));
        if (ly) return u == null ? list(null) : list(lyInfo(u, online ? "1" : "0", online ? "" : "登录已过期"));
        return list(online ? info(u, "1", "") : status("0", "登录已过期"));
    }

    private static String checkPhone(String phone, String code) {
        if (!USERS.containsKey(phone)) return fail("账号不存在");
        if (!takeCode(phone, code)) return fail("验证码错误");
        String token = Long.toHexString(RANDOM.nextLong());
        PHONE_TOKENS.put(token, phone);
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        return list(t);
    }

    private static String bindUserPhone(String phone, String code, String token) {
        String old = PHONE_TOKENS.get(token);
        if (old == null) return fail("请重新验证原手机号");
        if (USERS.containsKey(phone)) return fail("该手机号已注册");
        if (!takeCode(phone, code)) return fail("验证码错误");
        PHONE_TOKENS.remove(token);
        User u = USERS.remove(old);
        u.phone = phone;
        u.devices.clear();
        USERS.put(phone, u);
        return ok(null);
    }

    private static String bind(JsonObject j, boolean bind) {
        User u = session(null, null);
        if (u == null) return fail("登录已过期");
        String third = str(j, "third");
        String union = str(j.getAsJsonObject("ext"), "union_id");
        if (bind) {
            for (User other : USERS.values()) {
                if (other != u && union.equals(other.binds.get(third))) return fail("该第三方帐号已绑定其他帐号");
            }
            u.binds.put(third, union);
        } else {
            u.binds.remove(third);
        }
        return ok(null);
    }

    private static String sysInAppOrder(JsonObject j) {
        User u = USERS.get(str(j, "Phone"));
        if (u == null) return fail("账号不存在");
        for (JsonElement sku : j.getAsJsonArray("GoodIdent")) u.inApp.remove(sku.getAsString());
        return list(inApp(u));
    }

    /**
     * The user of this client's session while its device stays logged in. A one-key login names no
     * device: its session acts for its user until a logout or another login replaces it, and the
     * client's next request that names a device for that user gives it.
     */
    private static User session(String phone, String ident) {
        String[] s = SESSIONS.get(client);
        User u = s == null ? null : USERS.get(s[0]);
        if (u == null) return null;
        if (s[1] == null && ident != null && u.phone.equals(phone)) {
            s[1] = ident;
            u.devices.add(ident);
        }
        return s[1] == null || u.devices.contains(s[1]) ? u : null;
    }

    // ---------------------------------------------------------------- LY

    private static String lyLogin(Map<String, String> f) {
        String phone = f.get("phone");
        User u = LY_USERS.get(phone);
        if (f.containsKey("code")) {
            if (!takeCode(phone, f.get("code"))) return fail("验证码错误");
            if (u == null) u = newUser(LY_USERS, phone);
        } else if (u == null || u.password == null || !u.password.equals(f.get("password"))) {
            return fail("账号或密码错误");
        }
        String ident = f.get("ident");
        if (!u.devices.contains(ident) && u.devices.size() >= LY_MAX_DEVICES) {
            return list(lyInfo(u, "2", "登录设备已达上限，请下线一台设备"));
        }
        u.devices.add(ident);
        u.deviceNames.put(ident, f.get("device_name"));
        return list(lyInfo(u, "1", "登录成功"));
    }

    private static String offDevice(Map<String, String> f) {
        User u = LY_USERS.get(f.get("phone"));
        if (u == null) return fail("账号不存在");
        if (!takeCode(u.phone, f.get("code"))) return fail("验证码错误");
        u.devices.remove(f.get("off_ident"));
        u.devices.add(f.get("ident"));
        u.deviceNames.put(f.get("ident"), f.get("device_name"));
        return list(lyInfo(u, "1", "下线成功"));
    }

    /** The app's id of an LY platform that this server issued, else null. */
    static synchronized String appOf(String platformId) {
        for (Map.Entry<String, String> p : PLATFORMS.entrySet()) {
            if (p.getValue().equals(platformId)) return p.getKey();
        }
        return null;
    }

    // ---------------------------------------------------------------- replies

    private static String catalog(Map<String, Object> catalogs, String app, String unknown) {
        Object c = catalogs.get(app);
        return c == null ? fail(unknown) : list(new Gson().toJsonTree(c));
    }

    private static User newUser(Map<String, User> users, String phone) {
        User u = new User();
        u.phone = phone;
        u.accountId = String.valueOf(10000 + USERS.size() + LY_USERS.size());
        users.put(phone, u);
        return u;
    }

    private static void sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("[server] SMS code to " + phone + ": " + code);
    }

    private static boolean takeCode(String phone, String code) {
        return code != null && code.equals(CODES.get(phone)) && CODES.remove(phone) != null;
    }

    /** The LoginInfoBean of a main-account user. */
    private static JsonObject info(User u, String code, String msg) {
        JsonObject r = status(code, msg);
        JsonObject ui = u.info.deepCopy();
        ui.addProperty("phone", u.phone);
        ui.addProperty("account_id", u.accountId);
        ui.addProperty("account_sign_type", "md5");
        ui.addProperty("account_sign", md5(u.accountId + u.phone));
        ui.add("vip_list", u.vips);
        if (!ui.has("setting_type")) {
            ui.addProperty("setting_type", "0");
            ui.add("time_setting", JsonParser.parseString("{\"everyday\":{\"use_time\":\"30\",\"rest_time\":\"10\"},"
                    + "\"workday\":{\"use_time\":\"30\",\"rest_time\":\"10\"},\"weekend\":{\"use_time\":\"60\",\"rest_time\":\"10\"}}"));
            ui.add("rest_reminder", JsonParser.parseString("{\"night\":{\"status\":\"0\",\"getup_time\":\"07:00\",\"sleep_time\":\"21:00\"},"
                    + "\"alarm\":{\"status\":\"0\",\"brush_time\":\"20:30\",\"eat_time\":\"12:00\",\"lunch_time\":\"13:00\"},\"sitting\":{\"status\":\"0\"}}"));
        }
        r.add("userinfo", array(ui));
        JsonObject ucenter = new JsonObject();
        ucenter.addProperty("is_password", u.password == null ? "0" : "1");
        r.add("ucenter", array(ucenter));
        r.add("in_app", inApp(u));
        JsonObject binds = new JsonObject();
        binds.addProperty("huaweiIsBinded", u.binds.containsKey("HuaWei"));
        binds.addProperty("xiaomiIsBinded", u.binds.containsKey("XiaoMi"));
        r.add("third_bind_list", array(binds));
        return r;
    }

    private static JsonArray inApp(User u) {
        JsonArray a = new JsonArray();
        for (String sku : u.inApp) {
            JsonObject o = new JsonObject();
            o.addProperty("sku", sku);
            o.addProperty("osku", sku);
            a.add(o);
        }
        return a;
    }

    /** The LyLoginInfoDataBean of an LY user. */
    private static JsonObject lyInfo(User u, String code, String msg) {
        JsonObject r = status(code, msg);
        JsonObject ui = new JsonObject();
        ui.addProperty("phone", u.phone);
        ui.addProperty("is_password", u.password == null ? "0" : "1");
        r.add("userinfo", ui);
        JsonArray devices = new JsonArray();
        for (String d : u.devices) {
            JsonObject o = new JsonObject();
            o.addProperty("ident", d);
            o.addProperty("device_name", u.deviceNames.get(d));
            devices.add(o);
        }
        r.add("devicelist", devices);
        JsonArray pays = new JsonArray();
        u.paid.forEach((good, status) -> {
            JsonObject o = new JsonObject();
            o.addProperty("good_ident", good);
            o.addProperty("status", status);
            pays.add(o);
        });
        r.add("pay_list", pays);
        return r;
    }

    private static Map<String, Object> sku(int id, String name, String ident, String price) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("ident", ident);
        m.put("price", price);
        m.put("is_show_price", "1");
        return m;
    }

    private static Map<String, String> good(String id, String ident, String name, String price) {
        return Map.of("update_time", "1700000000", "id", id, "good_ident", ident, "good_name", name, "price", price,
                "original_price", price, "description", name);
    }

    private static JsonObject status(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e != null) a.add(e);
        return a;
    }

    private static String list(JsonElement first) {
        return ok(first instanceof JsonArray ? first : array(first));
    }

    private static String ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "1");
        r.addProperty("info", "ok");
        if (data != null) r.add("data", data);
        return r.toString();
    }

    private static String fail(String info) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "0");
        r.addProperty("info", info);
        r.add("data", new JsonArray());
        return r.toString();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
