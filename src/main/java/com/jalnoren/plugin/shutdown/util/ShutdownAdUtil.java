package com.jalnoren.plugin.shutdown.util;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.ApkInfo;
import com.jalnoren.utils.PathUtil;

/** Helpers of the exit screens' own-app promos. */
public class ShutdownAdUtil {

    /** The promoted app's apk as kept on disk. */
    public static ApkInfo getApkInfo(ADMediaBean media) {
        return new ApkInfo(media.getAppKey(), PathUtil.getApkPath(media.getAppKey()));
    }
}
