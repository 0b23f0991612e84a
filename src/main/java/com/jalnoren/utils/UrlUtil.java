package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * The app servers' addresses (beta hosts in debug builds).
 */
public class UrlUtil {

    public static String getURL4JalnorenManager() {
        return App.get().debug ? "https://app-zh.beta.kids-app.example" : "https://app-zh.kidsapp.example";
    }

    /** Files (images, audio) that the servers' answers name by relative path. */
    public static String getUrl4ResourceUrl() {
        return App.get().debug ? "https://res.beta.kids-app.example/" : "https://res.kidsapp.example/";
    }

    public static String getRestUrl() {
        return getURL4JalnorenManager() + "/v4/rest_custom";
    }

    public static String getTipsUrl() {
        return getURL4JalnorenManager() + "/v4/rest_tips";
    }

    public static String getBusIconData() {
        return getURL4JalnorenManager() + "/v4/bus_icon";
    }

    /** Where the download link of an app's apk is asked for. */
    public static String getApkDlUrl() {
        return getURL4JalnorenManager() + "/v4/apkDlUrl";
    }
}
