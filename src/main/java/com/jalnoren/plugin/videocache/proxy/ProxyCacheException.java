/*
 * Checked exception for the video cache proxy whose every message, including the cause-only
 * default text, ends with the library version name, so logged failures show which build raised
 * them.
 */
package com.jalnoren.plugin.videocache.proxy;

import com.jalnoren.plugin.videocache.BuildConfig;

public class ProxyCacheException extends Exception {
    private static final String VERSION_SUFFIX = ". Version: " + BuildConfig.VERSION_NAME;

    public ProxyCacheException(String message) {
        super(message + VERSION_SUFFIX);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + VERSION_SUFFIX, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super("No explanation error" + VERSION_SUFFIX, cause);
    }

}
