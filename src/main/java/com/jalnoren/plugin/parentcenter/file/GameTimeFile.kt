/*
 * Stores game-time sessions and per-app course info as Gson JSON strings under two keys of the
 * BaseFile store. One in-memory current GameTime is created on demand by recordGameTime and
 * stamped with the package name, app name and age. Each record call passes the current time to
 * that session, reads the whole stored session map, puts the session in under its startTime and
 * writes the whole map back. removeGameTimes later drops stored sessions by those same keys.
 * Course info is a separate map keyed by app_key, read in full and rewritten in full on every
 * save.
 */
package com.jalnoren.plugin.parentcenter.file

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.AppCourseInfoBean
import com.jalnoren.plugin.parentcenter.bean.GameTime
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 记录用户所有学习的游戏时间
 */
object GameTimeFile : BaseFile("gt.b") {

    private const val typeStart = 0
    private var typeEnd = 1
    /**
     * Lives only in memory until recordGameTime stores it; setCurrentGameTime can replace it or
     * clear it to null, which makes the next record call start a new session.
     */
    private var currentGameTime: GameTime? = null //当前进入小游戏的游戏时长

    fun getTypeEnd(): Int {
        return typeEnd
    }

    fun getTypeStart(): Int {
        return typeStart
    }

    /**
     * 获取进入学习类APP的内容时间以及上次该APP学习日志的数据
     */
    fun getAppCourseInfoMap(): MutableMap<String, AppCourseInfoBean> {
        // The TypeToken keeps the generic types, so Gson builds AppCourseInfoBean values instead
        // of plain maps.
        val mapType = object : TypeToken<MutableMap<String, AppCourseInfoBean>>() {}.type
        val json = this.readString("DATA_APP_COURSE_INFO", "")
        var map: MutableMap<String, AppCourseInfoBean>? = null
        if (!TextUtils.isEmpty(json)) {
            map = Gson().fromJson<MutableMap<String, AppCourseInfoBean>>(json, mapType)
        }
        // An empty stored string, or JSON that parses to null, gives a fresh empty map, so callers
        // can always put into the result.
        return map ?: mutableMapOf()
    }

    /**
     * 创建一个游戏时长对象
     */
    fun createGameTime() {
        BBLogUtil.d("pc", "创建游戏时长")
        // startTime is set once here and later becomes the storage key, so two sessions created in
        // the same millisecond share a key and the later one replaces the earlier.
        currentGameTime = GameTime().apply {
            startTime = System.currentTimeMillis()
        }
        currentGameTime!!.run {
            appKey = App.get().packageName
            appName = ApkUtil.getAppName()
            // Age is read from METADATA key APP_AGE, defaulting to 0, and kept as a string.
            age = App.get().METADATA.getInt("APP_AGE", 0).toString()
        }
    }

    fun setCurrentGameTime(gameTime: GameTime?) {
        currentGameTime = gameTime
    }

    fun getCurrentGameTime(): GameTime? {
        return currentGameTime
    }

    fun getGameTimes(): MutableMap<Long, GameTime> {
        if (!App.get().isOneRunBabyApp) {
            this.ensureLoaded()
        }
        val mapType = object : TypeToken<MutableMap<Long, GameTime>>() {}.type
        val json = this.readString("DATA_GAMETIMES", "")
        var map: MutableMap<Long, GameTime>? = null
        if (!TextUtils.isEmpty(json)) {
            map = Gson().fromJson<MutableMap<Long, GameTime>>(json, mapType)
        }
        return map ?: mutableMapOf()
    }

    fun saveGameTimes(map: MutableMap<Long, GameTime>?) {
        this.writeString("DATA_GAMETIMES", if (map == null) "" else Gson().toJson(map))
    }

    fun recordGameTime(type: Int) {
        val gameTimeMap = getGameTimes()
        if (currentGameTime == null) {
            createGameTime()
        }
        // A type other than typeStart (0) or typeEnd (1) adds no timestamp, but the session is
        // still saved below.
        when (type) {
            typeStart -> {
                currentGameTime!!.addStartTime(System.currentTimeMillis())
            }
            typeEnd -> {
                currentGameTime!!.addEndTime(System.currentTimeMillis())
            }
        }
        // Because the key is the session's fixed startTime, a start call followed by an end call
        // updates one entry instead of adding two.
        gameTimeMap[currentGameTime!!.startTime] = currentGameTime!!
        saveGameTimes(gameTimeMap)
    }

    /**
     * 移除这些游戏时长数据
     */
    fun removeGameTimes(subTimes: List<Long>) {
        // Returning here skips reading and rewriting the whole stored map.
        if (subTimes.isEmpty()) {
            //空的话不需要走下面的逻辑
            return
        }
        val gameTimes = getGameTimes()
        for (sub in subTimes) {
            gameTimes.remove(sub)
        }
        saveGameTimes(gameTimes)
    }

    /**
     * 获取该APP的学习历史记录
     */
    fun getAppCourseInfo(appKey: String): AppCourseInfoBean? {
        return getAppCourseInfoMap()[appKey]
    }

    /**
     * 保存该APP的学习历史记录
     */
    fun saveAppCourseInfo(bean: AppCourseInfoBean?) {
        if (bean == null) {
            return
        }
        val map = getAppCourseInfoMap()
        map[bean.app_key] = bean
        // The map is never null here, so this always writes JSON.
        this.writeString("DATA_APP_COURSE_INFO", if (map == null) "" else Gson().toJson(map))
    }
}
