package com.ralbetec.jalnoren.analysis.umeng;

import android.util.Log;

/**
 * Umeng set-up: the pre-init at start, then the init (U-game or plain app mode). The Umeng SDK is
 * not served here: the set-up is written to the log.
 */
public class UmengConfig {
    public static boolean initialized;

    public static void initUmeng() {
        Log.i("UmengAnalysis", "preInit");
    }

    public static void init(boolean isUGame) {
        initialized = true;
        Log.i("UmengAnalysis", "init " + (isUGame ? "ugame" : "app"));
    }
}
