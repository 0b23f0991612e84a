/*
 * Takes the last path segment of a url, with its query removed, and splits it at the last dot into
 * a name and an extension.
 */
package com.jalnoren.utils;

/** Names in urls: "a/b/icon.png?x" has the name "icon" and the end type ".png". */
public class StringUtil {

    private static String lastSegment(String url) {
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithOutExtension(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getEndType(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static boolean isAlreadyAddQuestionMark(String url) {
        return url != null && url.contains("?");
    }
}
