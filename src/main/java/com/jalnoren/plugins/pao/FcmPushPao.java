package com.jalnoren.plugins.pao;

import android.content.Intent;

/**
 * Facade of the push plugin.
 */
public class FcmPushPao {

    /** Push extras of the splash intent; no push plugin ships with this app, so none are read. */
    public static void startSplashAct(Intent intent) {
    }
}
