package com.jalnoren.plugins.pao;

import com.jalnoren.listeners.CreateCacheFrameListener;

/**
 * Facade of the video plugin.
 */
public class VideoViewPao {

    /** No video plugin ships with this app: there is no cache frame to make, so it is complete now. */
    public static void createCacheFrame(CreateCacheFrameListener listener) {
        listener.onCreateComplete();
    }
}
