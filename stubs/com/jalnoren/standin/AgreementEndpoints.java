package com.jalnoren.standin;

import java.util.Map;

/**
 * Stand-in for the agreement server: get_protocol_update lists the privacy ("1") and user ("2")
 * pages of the version it keeps, served under /web/; POST /agreement gives the page of the posted
 * type ("3" the pay agreement) for an LY platform that AccountEndpoints issued, else refuses.
 */
public final class AgreementEndpoints {
    /** Raising it gives the pages new ids, so the app downloads them again. */
    public static int version = 1;
    private static final Map<String, String> TITLES = Map.of("1", "隐私政策", "2", "用户协议", "3", "付费协议");

    static void register() {
        StandInServer.on("/v4/get_protocol_update", ex -> StandInServer.reply(ex, "application/json",
                "{\"status\":\"1\",\"info\":\"ok\",\"data\":[" + protocol("1", "privacy_agreement") + ","
                        + protocol("2", "user_agreement") + "]}"));
        StandInServer.on("/web/privacy_agreement.html", ex -> StandInServer.reply(ex, "text/html", page("隐私政策")));
        StandInServer.on("/web/user_agreement.html", ex -> StandInServer.reply(ex, "text/html", page("用户协议")));
        StandInServer.on("/agreement", ex -> {
            Map<String, String> f = StandInServer.form(StandInServer.body(ex));
            String title = TITLES.get(f.getOrDefault("type", ""));
            StandInServer.reply(ex, "application/json", title == null || AccountEndpoints.appOf(f.get("platform_id")) == null
                    ? "{\"status\":\"0\",\"info\":\"协议或平台不存在\",\"data\":[]}"
                    : "{\"status\":\"1\",\"info\":\"ok\",\"data\":[{\"name\":\"" + title + "\",\"content\":\""
                            + page(title).replace("\"", "\\\"") + "\",\"protocol\":\"" + f.get("type") + "\"}]}");
        });
    }

    private static String protocol(String type, String name) {
        return "{\"id\":\"" + name + "_" + version + "\",\"type\":\"" + type + "\",\"url\":\""
                + System.getProperty("jalnoren.server") + "/web/" + name + ".html\",\"starttime\":\"0\"}";
    }

    private static String page(String title) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + " v" + version
                + "</h1><p>Stand-in server copy for {$app_name$}.</p></body></html>";
    }
}
