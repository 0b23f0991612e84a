package com.jalnoren.managers;

/** The app's service defaults, used while the server has not set a value. */
public class BaseServiceManager {
    private static final BaseServiceManager INSTANCE = new BaseServiceManager();
    /** Whether open-screen ads run before the server's switch is known: "1" on, "0" off. */
    public String mDefaultStartupState = "1";

    public static BaseServiceManager get() {
        return INSTANCE;
    }
}
