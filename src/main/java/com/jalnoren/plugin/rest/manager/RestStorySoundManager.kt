/*
 * Plays a short cue sound from a raw resource and then a story read from a file path, plus a
 * separate recommendation clip, keeping each MediaPlayer in shared singleton state. playStorySound
 * releases earlier players, prepares the story synchronously, chains the end of the cue to the
 * start of the story, and raises the playing flag. releaseAll releases every player and clears the
 * flag.
 */
package com.jalnoren.plugin.rest.manager

import android.content.Context
import android.media.MediaPlayer
import com.jalnoren.plugin.rest.R

/**
 * 休息套件故事相关音频管理
 */
object RestStorySoundManager {

    private var effectPlayer: MediaPlayer? = null

    private var storyPlayer: MediaPlayer? = null
    private var isStoryPlaying = false

    private var recommendPlayer: MediaPlayer? = null


    fun setIsStoryPlaying(boolean: Boolean) {
        isStoryPlaying = boolean
    }

    fun getIsStoryPlaying() = isStoryPlaying

    fun playStorySound(context: Context, resId: Int, path: String, listener: MediaPlayer.OnCompletionListener) {
        isStoryPlaying = true

        // Earlier cue and story players are released before new ones are assigned, so a repeated
        // call does not keep two stories alive.
        effectPlayer?.release()
        storyPlayer?.release()
        effectPlayer = MediaPlayer.create(context, resId)
        // 提示音播完后接着播放故事
        effectPlayer!!.setOnCompletionListener { storyPlayer?.start() }


        storyPlayer = MediaPlayer()
        // If the path cannot be set or prepared, both players are released, nulled and the flag
        // cleared before rethrowing, so the caller gets the exception and no half-built state
        // remains.
        try {
            storyPlayer?.setDataSource(path)
            storyPlayer!!.prepare()
        } catch (e: Exception) {
            effectPlayer?.release()
            effectPlayer = null
            storyPlayer?.release()
            storyPlayer = null
            isStoryPlaying = false
            throw e
        }
        // 故事播完后回调并释放播放器
        storyPlayer!!.setOnCompletionListener { player ->
            listener.onCompletion(player)
            // The caller's listener runs before the player is released; the playing flag is left
            // as is, for setIsStoryPlaying or releaseAll to clear.
            storyPlayer?.release()
            storyPlayer = null
        }

        effectPlayer!!.start()
    }

    fun playRecommendSound(context: Context) {
        recommendPlayer = MediaPlayer.create(context, R.raw.recommend_app)
        recommendPlayer!!.start()
    }

    /**
     * Returns false when no recommendation player exists, such as before the first call or after
     * releaseAll.
     */
    fun isRecommendPlaying() = recommendPlayer?.isPlaying ?: false

    fun releaseAll() {
        effectPlayer?.let {
            it.release()
            effectPlayer = null
        }
        storyPlayer?.let {
            it.release()
            storyPlayer = null
        }
        recommendPlayer?.let {
            it.release()
            recommendPlayer = null
        }
        isStoryPlaying = false
    }
}
