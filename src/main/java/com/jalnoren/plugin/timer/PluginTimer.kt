package com.jalnoren.plugin.timer

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.rest.activity.RestActivity
import com.jalnoren.plugin.timer.manager.RestControlManager
import com.jalnoren.plugins.interfaces.ITimer
import com.jalnoren.utils.PCKeyChainUtils
import java.util.Calendar

/**
 * Rest reminders: counts and uploads the play time while the game is in front, and opens the rest
 * screen once the server says the child must rest.
 */
class PluginTimer : BasePlugin(), ITimer, Runnable {

    private val handler = Handler(Looper.getMainLooper())

    override fun setRestSwitch(enable: Boolean) {
        RestControlManager.setEnabled(enable)
        if (enable) RestControlManager.start() else RestControlManager.pause()
    }

    override fun setEnableNightRest(enable: Boolean) {
        PCKeyChainUtils.setKeyData("PC_NightRest", if (enable) "1" else "0")
    }

    /** Night rest is on and now lies between the sleep time and the wake time, e.g. 22:00 to 08:00. */
    override fun isSleepTime(): Boolean {
        if ("1" != PCKeyChainUtils.getValues("PC_NightRest", "1")) return false
        val sleep = minutes(RestTimeHelper.getSleepTime())
        val wake = minutes(RestTimeHelper.getWakeUpTime())
        val c = Calendar.getInstance()
        val now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
        return if (sleep <= wake) now in sleep until wake else now >= sleep || now < wake
    }

    private fun minutes(time: String): Int {
        val parts = time.split(":")
        return parts[0].trim().toInt() * 60 + parts[1].trim().toInt()
    }

    /** The account changed: the count starts again from a whole interval. */
    override fun resetRestUseTime() {
        RestControlManager.setRest(false)
        RestControlManager.setDelayTime(RestControlManager.getRestInterval())
        RestControlManager.start()
    }

    override fun stopTime() {
        RestControlManager.pause()
    }

    override fun onResume(activity: Activity) {
        RestControlManager.start()
        handler.post(this)
    }

    override fun onPause(activity: Activity) {
        RestControlManager.pause()
        handler.removeCallbacks(this)
    }

    override fun run() {
        handler.postDelayed(this, 1000)
        if (RestControlManager.isRest()) {
            RestControlManager.setRest(false)
            val activity = App.get().currentAct ?: return
            activity.startActivity(Intent(activity, RestActivity::class.java))
        }
    }
}
