/*
 * Keeps the learning log as one JSON list under DATA_LEARNINGLOG. addLog reads the whole list
 * through getLogs, appends a LogBean stamped with the current time and rewrites the list. getLogs
 * also recovers from unreadable data and trims long lists, so those fixes reach storage only on
 * the next save.
 */
package com.jalnoren.plugin.parentcenter.file

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.LogBean
import com.jalnoren.utils.BBLogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 记录用户做的任务
 */
object LogFile : BaseFile("log.b") {

    private const val typeStart = 0
    private var typeEnd = 1
    private var logLimit = 2

    fun getTypeEnd(): Int {
        return typeEnd
    }

    fun getLogLimit(): Int {
        return logLimit
    }

    fun getTypeStart(): Int {
        return typeStart
    }

    fun saveLogs(logBeans: List<LogBean>?) {
        this.writeString("DATA_LEARNINGLOG", if (logBeans == null) "" else Gson().toJson(logBeans))
    }

    fun getLogs(): MutableList<LogBean> {
        BBLogUtil.d("isOneRunBabyApp" + App.get().isOneRunBabyApp)
        if (!App.get().isOneRunBabyApp) {
            this.ensureLoaded()
        }
        val mapType = object : TypeToken<MutableList<LogBean>>() {}.type
        val json = this.readString("DATA_LEARNINGLOG", "")
        var logs: MutableList<LogBean>? = null
        if (!TextUtils.isEmpty(json)) {
            try {
                logs = Gson().fromJson<MutableList<LogBean>>(json, mapType)
            } catch (e: Exception) {
                // Unparseable JSON clears the stored entry, and this call then returns an empty
                // list.
                writeString("DATA_LEARNINGLOG", "")
            }
        }
        if (logs == null) {
            logs = mutableListOf()
        } else if (logs.size > 500) {
            // Over 500 entries keeps only the newest 400; for example, 501 entries keep indices
            // 101 to 500. The returned list is a view of the parsed list.
            logs = logs.subList(logs.size - 400, logs.size)
        }
        return logs
    }

    fun addLog(type: Int, msg: String) {
        val logs = getLogs()
        val log = LogBean(type, System.currentTimeMillis(), msg)
        logs.add(log)
        saveLogs(logs)
    }
}
