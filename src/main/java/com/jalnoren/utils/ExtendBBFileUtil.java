package com.jalnoren.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small text files. */
public class ExtendBBFileUtil {

    public static void saveData(String data, String dir, String name) {
        try {
            new File(dir).mkdirs();
            Files.write(new File(dir, name).toPath(), data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BBLogUtil.e(e);
        }
    }

    /** The file's text, or "" when it cannot be read. */
    public static String getData(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
