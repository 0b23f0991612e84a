/*
 * Caches a list of other-app time records in memory and mirrors it as JSON under DATA_OTHERSCORE.
 * loadOtherScores replaces the cache from storage and trims it. addOtherScore loads only when the
 * cache is null, then appends and saves both cache and storage. setOtherScores changes only the
 * cache, and getOtherScores returns null before any load or set.
 */
package com.jalnoren.plugin.parentcenter.file

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.OtherScoreBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 其他应用时间容器
 */
object OtherScoreFile : BaseFile("os.b") {

    private var otherScores: MutableList<OtherScoreBean>? = null

    fun getOtherScores(): List<OtherScoreBean>? {
        return otherScores
    }

    fun saveOtherScores(list: MutableList<OtherScoreBean>?) {
        otherScores = list
        // Saving null writes an empty string, which the next load turns into an empty list.
        writeString("DATA_OTHERSCORE", if (list == null) "" else Gson().toJson(list))
    }

    fun loadOtherScores(): List<OtherScoreBean> {
        if (!App.get().isOneRunBabyApp) {
            this.ensureLoaded()
        }
        val mapType = object : TypeToken<MutableList<OtherScoreBean>>() {}.type
        val json = readString("DATA_OTHERSCORE", "")
        otherScores = if (!TextUtils.isEmpty(json)) {
            Gson().fromJson<MutableList<OtherScoreBean>>(json, mapType)
        } else null
        if (otherScores == null) {
            otherScores = mutableListOf()
        } else if (otherScores!!.size > 300) {
            // Over 300 records keeps the newest 200; for example, 350 records keep indices 150 to
            // 349.
            otherScores = otherScores!!.subList(otherScores!!.size - 200, otherScores!!.size)
        }
        return otherScores!!
    }

    fun setOtherScores(list: MutableList<OtherScoreBean>?) {
        otherScores = list
    }

    /**
     * 添加新的记录
     */
    fun addOtherScore(appName: String, time: Long) {
        // A non-null cache is used as it is, without rereading storage.
        if (otherScores == null) loadOtherScores()
        val scoreBean = OtherScoreBean()
        scoreBean.updateTime = System.currentTimeMillis()
        scoreBean.packName = appName
        scoreBean.setTime(time)
        otherScores!!.add(scoreBean)
        saveOtherScores(otherScores)
    }
}
