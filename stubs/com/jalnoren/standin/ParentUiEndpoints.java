package com.jalnoren.standin;

/**
 * Stand-in for the parent center's contact list (QQ group, WeChat, brand), as the server would send it.
 */
public final class ParentUiEndpoints {
    public static String contacts = "[{\"name\":\"家长交流群\",\"code\":\"k123\",\"image\":\"pc/qq.png\"},"
            + "{\"name\":\"示例乐园公众号\",\"code\":\"\",\"image\":\"pc/wx.png\"},{\"name\":\"示例乐园\",\"code\":\"\",\"image\":\"pc/brand.png\"}]";

    static void register() {
        StandInServer.on("/ParentCenter/contacts", ex -> StandInServer.reply(ex, "application/json",
                "{\"status\":\"1\",\"info\":\"ok\",\"data\":" + contacts + "}"));
    }
}
