/*
 * A callback with one method that takes no arguments, called when creating the cache frame
 * completes.
 */
package com.jalnoren.listeners;

public interface CreateCacheFrameListener {
    void onCreateComplete();
}
