/*
 * Provides a close button that can count down or respond to taps. startCountTime shows each
 * remaining second on the button and posts a tick every second until zero, then runs
 * countdownOverAction. Taps run clickAction only while closeType is 16. The countdown itself does
 * not check closeType.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView

/**
 * A close button. closeType 1: it counts countdownTime seconds down on its face, then runs
 * countdownOverAction; closeType 16: a tap runs clickAction.
 */
class BBUISuperCloseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    var closeType = 16
    var countdownTime = 5
    var countdownOverAction: (() -> Unit)? = null
    var clickAction: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This holds the seconds still to show, and each tick lowers it by one.
     */
    private var left = 0
    private val tick = object : Runnable {
        override fun run() {
            // With countdownTime 5, the button shows 5, 4, 3, 2, 1 at one-second steps, and the
            // action runs on the sixth tick. A countdownTime of 0 runs the action at once.
            if (left <= 0) {
                countdownOverAction?.invoke()
                return
            }
            // The numbers replace the initial label, and nothing sets the label back afterwards.
            text = left.toString()
            left--
            handler.postDelayed(this, 1000)
        }
    }

    init {
        text = "×"
        setOnClickListener { if (closeType == 16) clickAction?.invoke() }
    }

    fun startCountTime() {
        // Any pending tick is removed first, so restarting does not run two countdowns side by
        // side.
        handler.removeCallbacks(tick)
        left = countdownTime
        tick.run()
    }

    fun stopCountTime() = handler.removeCallbacks(tick)
}
