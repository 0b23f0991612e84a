/*
 * Reports the SDK version code from the generated BuildConfig and a fixed version name; init has
 * an empty body.
 */
package com.ralbetec.jalnoren.baseservice;

public class BaseServiceConfig {


    /**
     * 返回版本号
     */
    public static int getVersionCode() {
        return BuildConfig.sdkVersionCode;
    }

    /**
     * 返回版本名称
     */
    public static String getVersionName() {
        return "1.00.02-beta";
    }

    /**
     * 初始化
     */
    public static void init() {


    }
}
