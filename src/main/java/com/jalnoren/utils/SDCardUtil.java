package com.jalnoren.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jalnoren.app.App;

/**
 * 外部存储
 */
public class SDCardUtil {

    /** The SD card's root, ending with "/". */
    public static String getSDPATH() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static boolean checkFileExist(String path) {
        return path != null && new java.io.File(path).exists();
    }

    /** Whether the app may write to the SD card: mounted and the storage permission granted. */
    public static boolean readSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && App.get().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
