/*
 * A Kotlin object of getter and setter pairs, each bound to one fixed PCKeyChainUtils key, with
 * values kept as plain strings and never parsed here. Getters called with one argument take
 * whatever default PCKeyChainUtils gives. The time setting, wake time and sleep time pass their
 * own defaults. initDefaultRestTime fills four of these keys from stored default entries, so it
 * changes what the matching getters return afterwards.
 */
package com.jalnoren.managers

import com.jalnoren.utils.PCKeyChainUtils

/**
 * 时间锁设置：使用与休息时长、作息与提醒时间，存于 PCKeyChainUtils
 */
object RestTimeHelper {
    fun getTimeSetting() = PCKeyChainUtils.getValues("PC_TimeSetting", "0")
    fun setTimeSetting(v: String) = PCKeyChainUtils.setKeyData("PC_TimeSetting", v)
    fun getDailyUseTime() = PCKeyChainUtils.getValues("PC_DailyUseTime")
    fun setDailyUseTime(v: String) = PCKeyChainUtils.setKeyData("PC_DailyUseTime", v)
    fun getDailyRestTime() = PCKeyChainUtils.getValues("PC_DailyRestTime")
    fun setDailyRestTime(v: String) = PCKeyChainUtils.setKeyData("PC_DailyRestTime", v)
    fun getWeekdayUseTime() = PCKeyChainUtils.getValues("PC_WeekdayUseTime")
    fun setWeekdayUseTime(v: String) = PCKeyChainUtils.setKeyData("PC_WeekdayUseTime", v)
    fun getWeekdayRestTime() = PCKeyChainUtils.getValues("PC_WeekdayRestTime")
    fun setWeekdayRestTime(v: String) = PCKeyChainUtils.setKeyData("PC_WeekdayRestTime", v)
    fun getWeekendUseTime() = PCKeyChainUtils.getValues("PC_WeekendUseTime")
    fun setWeekendUseTime(v: String) = PCKeyChainUtils.setKeyData("PC_WeekendUseTime", v)
    fun getWeekendRestTime() = PCKeyChainUtils.getValues("PC_WeekendRestTime")
    fun setWeekendRestTime(v: String) = PCKeyChainUtils.setKeyData("PC_WeekendRestTime", v)
    /**
     * Wake and sleep pass 08:00 and 22:00 as HH:mm text to getValues as their fallback, so callers
     * reading these keys always get a time string to show.
     */
    fun getWakeUpTime() = PCKeyChainUtils.getValues("PC_WakeTime", "08:00")
    fun setWakeUpTime(v: String) = PCKeyChainUtils.setKeyData("PC_WakeTime", v)
    fun getSleepTime() = PCKeyChainUtils.getValues("PC_SleepTime", "22:00")
    fun setSleepTime(v: String) = PCKeyChainUtils.setKeyData("PC_SleepTime", v)
    fun getBrushTeethTime() = PCKeyChainUtils.getValues("PC_BrushTeethTime")
    fun setBrushTeethTime(v: String) = PCKeyChainUtils.setKeyData("PC_BrushTeethTime", v)
    fun getHaveMealTime() = PCKeyChainUtils.getValues("PC_HaveMealTime")
    fun setHaveMealTime(v: String) = PCKeyChainUtils.setKeyData("PC_HaveMealTime", v)
    fun getLunchBreakTime() = PCKeyChainUtils.getValues("PC_LunchBreakTime")
    fun setLunchBreakTime(v: String) = PCKeyChainUtils.setKeyData("PC_LunchBreakTime", v)

    /**
     * Writes any key directly, bypassing the named accessors; only keys that match the PC_ names
     * above are visible to the getters.
     */
    fun setKeyChain(key: String, value: String) = PCKeyChainUtils.setKeyData(key, value)

    /** The server's defaults (DEFAULT_*_KEY) stand for the settings the parents haven't made. */
    fun initDefaultRestTime() {
        // Copies only into keys that read empty: if PC_DailyUseTime is "" and DEFAULT_USE_TIME_KEY
        // holds "60", PC_DailyUseTime becomes "60". A key that is already set is left alone, so
        // calling again changes nothing once the keys are filled.
        mapOf("PC_DailyUseTime" to "DEFAULT_USE_TIME_KEY", "PC_DailyRestTime" to "DEFAULT_REST_TIME_KEY",
            "PC_WakeTime" to "DEFAULT_WAKETIME_KEY", "PC_SleepTime" to "DEFAULT_SLEEPTIME_KEY").forEach { (key, def) ->
            if (PCKeyChainUtils.getValues(key).isEmpty()) PCKeyChainUtils.setKeyData(key, PCKeyChainUtils.getValues(def))
        }
    }
}
