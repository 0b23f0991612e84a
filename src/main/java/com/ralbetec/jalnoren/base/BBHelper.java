package com.ralbetec.jalnoren.base;

import com.jalnoren.app.App;

/**
 * App facts the SDK modules read.
 */
public class BBHelper {

    public static String getPackageName() {
        return App.get().getPackageName();
    }

    public static boolean isDebugApp() {
        return App.get().debug;
    }
}
