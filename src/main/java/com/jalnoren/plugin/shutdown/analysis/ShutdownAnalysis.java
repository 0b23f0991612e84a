/*
 * Sends the exit screens' analytics events through AiolosAnalytics under three fixed event names.
 * The plain dialog methods pass only a fixed label. The super-app methods build their label from a
 * fixed prefix plus the caller's type and attach the app key. Ad clicks use the app key as the
 * label.
 */
package com.jalnoren.plugin.shutdown.analysis;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.ADMediaBean;

/**
 * Events of the exit screens.
 */
public class ShutdownAnalysis {
    private static final String EXIT_DIALOG = "退出弹窗";
    private static final String SUPER_APP = "退出弹窗_超级应用";
    private static final String AD_CLICK = "退出弹窗_推广点击";

    public static void recordExit() {
        AiolosAnalytics.get().recordEvent(EXIT_DIALOG, "退出游戏");
    }

    public static void recordContinue() {
        AiolosAnalytics.get().recordEvent(EXIT_DIALOG, "继续游戏");
    }

    public static void recordCloseClick() {
        AiolosAnalytics.get().recordEvent(EXIT_DIALOG, "关闭");
    }

    public static void recordExitClick() {
        AiolosAnalytics.get().recordEvent(EXIT_DIALOG, "退出");
    }

    public static void recordSuperAppClick(ADMediaBean media, String type) {
        // The label is the fixed prefix joined directly to type. media must not be null, because
        // its app key is read for the extra value.
        AiolosAnalytics.get().recordEvent(SUPER_APP, "点击_" + type, media.getAppKey());
    }

    public static void recordSuperAppDismiss(ADMediaBean media, String type) {
        AiolosAnalytics.get().recordEvent(SUPER_APP, "关闭_" + type, media.getAppKey());
    }

    public static void recordSuperAppLaunch(ADMediaBean media, String type) {
        AiolosAnalytics.get().recordEvent(SUPER_APP, "打开_" + type, media.getAppKey());
    }

    public static void recordAdClick(String appKey, String isDownload, String from) {
        // isDownload and from are joined with no separator, so "1" and "dialog" give "1dialog".
        AiolosAnalytics.get().recordEvent(AD_CLICK, appKey, isDownload + from);
    }
}
