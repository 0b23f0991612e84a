package com.jalnoren.app;

/**
 * Process-wide flags.
 */
public class AppGlobal {
    // True while Main exists.
    public static boolean hasMain;
}
