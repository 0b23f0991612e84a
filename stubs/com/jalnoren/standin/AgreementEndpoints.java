package com.jalnoren.standin;

/**
 * Stand-in for the agreement server: get_protocol_update lists the privacy ("1") and user ("2")
 * pages of the version it keeps, served under /web/; POST /agreement gives the pay agreement.
 */
public final class AgreementEndpoints {
    /** Raising it gives the pages new ids, so the app downloads them again. */
    public static int version = 1;

    static void register() {
        StandInServer.on("/v4/get_protocol_update", ex -> StandInServer.reply(ex, "application/json",
                "{\"status\":\"1\",\"info\":\"ok\",\"data\":[" + protocol("1", "privacy_agreement") + ","
                        + protocol("2", "user_agreement") + "]}"));
        StandInServer.on("/web/privacy_agreement.html", ex -> StandInServer.reply(ex, "text/html", page("隐私政策")));
        StandInServer.on("/web/user_agreement.html", ex -> StandInServer.reply(ex, "text/html", page("用户协议")));
        StandInServer.on("/agreement", ex -> StandInServer.reply(ex, "application/json",
                "{\"status\":\"1\",\"info\":\"ok\",\"data\":[{\"name\":\"付费协议\",\"content\":\""
                        + page("付费协议").replace("\"", "\\\"") + "\",\"protocol\":\"3\"}]}"));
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
