/*
 * Keeps a running total of game time for each package, stored as one JSON map under a single key,
 * with an in-memory copy in totalTimeCache. startGameTimer stamps a start time. recordGameTime
 * turns the elapsed seconds into an increment, reloads the stored map, adds the increment to the
 * current package's entry and writes the whole map back. getBeanByPackage loads the map on first
 * use and creates an empty one if nothing is stored, and recordGameTime relies on that before
 * indexing totalTimeCache.
 */
package com.jalnoren.plugin.parentcenter.file

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.AppGameTotalTimeBean
import com.jalnoren.utils.BBLogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Desc:应用全部游戏的时间记录
 */
object AppGameTotalTimeFile : BaseFile("gtt.b") {

    //记录内存中的数据
    var totalTimeCache: MutableMap<String?, AppGameTotalTimeBean>? = null

    /**
     * 加载全部游戏的时间记录
     */
    fun loadGameTotalTime(): MutableMap<String?, AppGameTotalTimeBean>? {
        BBLogUtil.e("initGameTotalTime")
        val type = object : TypeToken<MutableMap<String?, AppGameTotalTimeBean>>() {}.type
        val json = getString("DATA_TOTAL_GAMETIMES", "")
        // An empty or missing value leaves the cache null rather than an empty map, so callers
        // must handle null.
        totalTimeCache = if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            null
        }
        return totalTimeCache
    }

    // 保存应用全部游戏的数据到本地
    fun saveTotalTimeCache(totalTimeCache: MutableMap<String?, AppGameTotalTimeBean>?) {
        // A null map is written as an empty string, which loadGameTotalTime reads back as null.
        putString(
            "DATA_TOTAL_GAMETIMES",
            if (totalTimeCache != null) Gson().toJson(totalTimeCache) else ""
        )
    }

    /**
     * 单个包游戏的时间
     */
    fun getBeanByPackage(packName: String): AppGameTotalTimeBean? {
        // After this block the cache is not null, so the `!!` below holds, though an unknown
        // package still returns null.
        if (totalTimeCache == null) {
            loadGameTotalTime()
            if (totalTimeCache == null) {
                totalTimeCache = LinkedHashMap()
            }
        }
        return totalTimeCache!![packName]
    }

    //记录开始计时的毫秒值
    var startTimeMillis: Long = 0
    //时间增长的倍数
    var timeMultiplier = 10

    /**
     * 启动游戏的计时器
     */
    fun startGameTimer() {
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * 记录游戏时间
     */
    fun recordGameTime() {
        // Zero means no timer is running, so calling this twice without startGameTimer adds
        // nothing the second time.
        if (startTimeMillis == 0L) {
            return
        }
        // Integer division drops partial seconds: 2999 ms gives 2.
        val diff = (System.currentTimeMillis() - startTimeMillis) / 1000
        // Example: 30 s elapsed with a multiplier of 10 adds 300 when App.get().debug is true, and
        // 30 otherwise.
        val diffTemp = if (App.get().debug) {
            // 在测试包中，使倍数生效
            diff * timeMultiplier
        } else {
            diff
        }

        // The file is read again first, so time that another writer recorded is added to, not lost.
        reload()
        loadGameTotalTime()
        //找到当前游戏，加时
        val packageName = App.get().packName
        var bean = getBeanByPackage(packageName)
        if (bean == null) {
            bean = AppGameTotalTimeBean()
            bean.packageName = App.get().packName
        }
        bean.gameTime += diffTemp
        //开始保存到文件存储 (getBeanByPackage has made the map if the file held none)
        totalTimeCache!![App.get().packName] = bean
        saveTotalTimeCache(totalTimeCache)
        startTimeMillis = 0
    }

}
