package com.jalnoren.utils;

import java.io.File;

public class BBFileUtil {
    /** Whether the path is an existing file. */
    public static boolean checkFile(String path) {
        return path != null && new File(path).isFile();
    }
}
