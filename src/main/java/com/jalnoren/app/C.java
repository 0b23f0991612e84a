package com.jalnoren.app;

import com.jalnoren.utils.SDCardUtil;

/**
 * Folders: PUBLIC_PATH on the SD card is shared by the company's apps, SDCARD_SELF_PATH and
 * SELF_PATH belong to this app (on the SD card and inside the app).
 */
public class C {
    public static class Path {
        public static final String PUBLIC_PATH = SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/";
        public static final String SDCARD_SELF_PATH = App.get().getExternalFilesDir(null) + "/";
        public static final String SELF_PATH = App.get().getFilesDir() + "/";
        public static final String REST_RESOURCES_PATH = PUBLIC_PATH + "resources/rest";
        public static final String SELF_REST_RESOURCES_PATH = SELF_PATH + "rest";
    }
}
