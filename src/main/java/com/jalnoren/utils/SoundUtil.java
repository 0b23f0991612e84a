/*
 * Plays raw-resource sound effects through one shared MediaPlayer. Starting a new effect releases
 * the previous one first, so at most one plays.
 */
package com.jalnoren.utils;

import android.media.MediaPlayer;

import com.jalnoren.app.App;

/**
 * Short sound effects, one at a time.
 */
public class SoundUtil {
    private static final SoundUtil INSTANCE = new SoundUtil();
    private MediaPlayer effect;

    public static SoundUtil get() {
        return INSTANCE;
    }

    public void playEffect(int rawRes) {
        releaseEffect();
        effect = MediaPlayer.create(App.get(), rawRes);
        // create returns null when the resource can't be prepared, and then nothing plays.
        if (effect != null) {
            effect.start();
        }
    }

    public boolean isEffectPlaying() {
        return effect != null && effect.isPlaying();
    }

    public void releaseEffect() {
        if (effect != null) {
            effect.release();
            effect = null;
        }
    }
}
