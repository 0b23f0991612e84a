/*
 * Compares App.get().channel against fixed channel names, ignoring case. The Huawei group accepts
 * either huawei or honor.
 */
package com.jalnoren.channel;

import com.jalnoren.app.App;

/** Channel checks. */
public class ChannelUtil {

    public static boolean isOppo() {
        // Calling equalsIgnoreCase on the literal gives false, not an exception, when channel is
        // null.
        return "oppo".equalsIgnoreCase(App.get().channel);
    }

    public static boolean isHuaweiGroup() {
        return "huawei".equalsIgnoreCase(App.get().channel) || "honor".equalsIgnoreCase(App.get().channel);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(App.get().channel);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(App.get().channel);
    }
}
