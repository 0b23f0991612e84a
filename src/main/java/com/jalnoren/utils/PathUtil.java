package com.jalnoren.utils;

import com.jalnoren.app.C;

/** Where the company's apks are kept once downloaded. */
public class PathUtil {

    public static String getApkPath(String packageName) {
        return C.Path.PUBLIC_PATH + "apk/" + packageName + ".apk";
    }
}
