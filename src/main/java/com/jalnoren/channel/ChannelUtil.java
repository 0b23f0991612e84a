package com.jalnoren.channel;

import com.jalnoren.app.App;

/** Channel checks. */
public class ChannelUtil {

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(App.get().channel);
    }
}
