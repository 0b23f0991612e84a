package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.bean.OpenAppBean;

/**
 * App-store jumps.
 */
public class BusinessMarketUtil {

    /** Opens the app's page in the app store. */
    public static void openMarketWithWeight(String packageName) {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** Whether downloads go through an app store, i.e. one is installed. */
    public static boolean checkDownloadMarket() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.get().getPackageName()))
                .resolveActivity(App.get().getPackageManager()) != null;
    }

    /** Opens the link of an update (the store page or the apk). */
    public static void updateLink(OpenAppBean bean) {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)));
    }

    private static void open(Intent intent) {
        try {
            ApkUtil.start(intent);
        } catch (Exception e) {
            BBLogUtil.e(e);
        }
    }

    /** The app-store mask of this build: the stores its links may open, by channel. */
    public static String getBoxMask() {
        return App.get().channel;
    }
}
