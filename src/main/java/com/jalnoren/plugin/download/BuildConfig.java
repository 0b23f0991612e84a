package com.jalnoren.plugin.download;

public final class BuildConfig {
    /**
     * 是否是调试模式
     */
    public static final boolean isDebug = false;

    public static final String buildType = "release";
    public static final String applicationId = "com.jalnoren.plugin.download";
    public static final int versionCode = 9550000;
    public static final String versionName = "9.55.00.00";
}
