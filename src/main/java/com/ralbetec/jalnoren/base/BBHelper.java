package com.ralbetec.jalnoren.base;

import com.jalnoren.app.App;

/**
 * App facts the SDK modules read.
 */
public class BBHelper {

    public static String getPackageName() {
        return App.get().getPackageName();
    }

    /** Whether this is the app's main process (not a service's). */
    public static boolean isMainProcess() {
        return App.get().isMainProcess();
    }

    public static boolean isDebugApp() {
        return App.get().debug;
    }

    /** The simple class name of the method depth frames above the caller. */
    public static String getStackClassName(int depth) {
        String name = new Throwable().getStackTrace()[depth + 1].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
