package com.baidu.mobads;

/** Stand-in for the Baidu Mobads privacy switches: what the SDK may read. */
public class MobadsPermissionSettings {
    public static boolean readDeviceId, appList, location, storage;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        location = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        storage = allowed;
    }
}
