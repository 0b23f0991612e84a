package com.jalnoren.plugin.videocache;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.plugin.videocache";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "9.55.00.00";
    public static final int VERSION_CODE = 9550000;
}
