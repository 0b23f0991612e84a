package com.jalnoren.plugin.topon.manager

import android.media.AudioManager
import android.media.ToneGenerator

/** The chime played when a rewarded video earns its reward. */
object PlaySoundManager {
    private var tone: ToneGenerator? = null

    fun playSound() {
        stopSound()
        tone = ToneGenerator(AudioManager.STREAM_MUSIC, 80).apply { startTone(ToneGenerator.TONE_PROP_ACK, 3000) }
    }

    fun stopSound() {
        tone?.stopTone()
        tone?.release()
        tone = null
    }
}
