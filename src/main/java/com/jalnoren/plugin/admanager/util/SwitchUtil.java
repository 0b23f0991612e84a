package com.jalnoren.plugin.admanager.util;

import com.jalnoren.utils.SpUtil;

/** Ad switches from the ad configuration. */
public class SwitchUtil {
    public static final String BANNER_CLOSE = "banner_close_state";
    public static final String REST_STORY = "rest_story_state";

    /** The banner's close button works. */
    public static boolean isBannerCloseOpen() {
        return "1".equals(SpUtil.getString(BANNER_CLOSE, "1"));
    }

    public static boolean isRestStoryOpen() {
        return "1".equals(SpUtil.getString(REST_STORY, "0"));
    }
}
