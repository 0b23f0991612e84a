/*
 * Counts down on a Handler by reposting itself as a Runnable once a second, reporting each tick to
 * a Callback. start resets to 60 and begins at once; stop jumps to zero so that the next run
 * re-enables the button.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.utils

import android.os.Handler

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 发送验证码的倒计时计时器。
 */
class SendVerificationCodeTimer(callback: Callback) : Handler(), Runnable {
    var callback: Callback = callback
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, "setCallback(SendVerificationCodeTimer\$Callback)", arrayOf<Class<*>>(Callback::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }
    private val COUNTDOWN_INTERVAL = 1000L //倒计时步伐
    private val MAX_COUNTDOWN = 60 //倒计时时长
    private var time = MAX_COUNTDOWN //倒计时时间

    override fun run() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, "run()", emptyArray<Class<*>?>(), Void.TYPE).isSupported) {
            return
        }
        // Example after start: ticks show "60 s" down to "1 s", one per second; a second later
        // time is 0, so the text is restored and time is reset to 60 without reposting, which ends
        // the chain.
        if (time == 0) {
            callback.changeCodeText(true, "发送验证码")
            time = MAX_COUNTDOWN
        } else {
            callback.changeCodeText(false, "$time s")
            time--
            postDelayed(this, COUNTDOWN_INTERVAL)
        }
    }

    fun start() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "start()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        time = MAX_COUNTDOWN
        // Removing pending posts first keeps one chain, so repeated start calls do not speed up
        // the countdown.
        removeCallbacks(this)
        post(this)
    }

    fun stop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "stop()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        time = 0
        removeCallbacks(this)
        post(this)
    }

    interface Callback {
        fun changeCodeText(isEnabled: Boolean, text: String)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
