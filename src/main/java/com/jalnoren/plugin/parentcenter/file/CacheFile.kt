/*
 * Caches four independent values as JSON, each under its own key, and every save replaces the
 * previous value whole. Every getter returns null when its key holds an empty string. Every saver
 * except saveUseLogs writes an empty string for null, so saving null clears that entry. Single
 * objects are read back with their class, while lists use a TypeToken so their element types are
 * kept.
 */
package com.jalnoren.plugin.parentcenter.file

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.ActivityBannerBean
import com.jalnoren.plugin.parentcenter.bean.QuantitativeTableBean
import com.jalnoren.plugin.parentcenter.bean.UseLogRecordBean
import com.jalnoren.plugin.parentcenter.bean.WeeklyReportBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 缓存数据、每次新得到数据，覆盖即可
 */
object CacheFile : BaseFile("cf.b") {
    //获取机构获取的activityBanner
    fun getActivityBanner(): ActivityBannerBean? {
        val json = getString("DATA_ACTIVITYBANNER", "")
        if (!TextUtils.isEmpty(json)) {
            // The read is not merged with anything, so it reflects only the latest save.
            return Gson().fromJson(json, ActivityBannerBean::class.java)
        }
        return null
    }

    //保存机构获取的activityBanner值
    fun saveActivityBanner(activityBanner: ActivityBannerBean?) {
        putString("DATA_ACTIVITYBANNER", if (activityBanner != null) Gson().toJson(activityBanner) else "")
    }

    //获取机构获取的量化表格数据
    fun getQuantitativeTable(): MutableList<QuantitativeTableBean>? {
        // The TypeToken carries the generic element type, so Gson builds QuantitativeTableBean
        // elements instead of plain maps.
        val type = object : TypeToken<MutableList<QuantitativeTableBean>>() {}.type
        val json = getString("DATA_QUANTITATIVETABLE", "")
        if (!TextUtils.isEmpty(json)) {
            return Gson().fromJson(json, type)
        }
        return null
    }

    //保存机构获取的量化表格数据
    fun saveQuantitativeTable(quantitativeTableData: MutableList<QuantitativeTableBean>?) {
        putString("DATA_QUANTITATIVETABLE", if (quantitativeTableData != null) Gson().toJson(quantitativeTableData) else "")
    }

    //获取周报
    fun getWeeklyReport(): WeeklyReportBean? {
        val json = getString("DATA_WEEKLYREPORT_V1", "")
        if (!TextUtils.isEmpty(json)) {
            return Gson().fromJson(json, WeeklyReportBean::class.java)
        }
        return null
    }

    //保存周报
    fun saveWeeklyReport(weeklyReportBean: WeeklyReportBean?) {
        putString("DATA_WEEKLYREPORT_V1", if (weeklyReportBean != null) Gson().toJson(weeklyReportBean) else "")
    }

    //获取Log
    fun getUseLogs(): MutableList<UseLogRecordBean>? {
        val json = getString("DATA_USELOG", "")
        // Same TypeToken pattern as the table, so entries come back as UseLogRecordBean objects.
        val type = object : TypeToken<MutableList<UseLogRecordBean>>() {}.type
        return if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            null
        }
    }

    //保存log
    fun saveUseLogs(useLogRecordBeans: MutableList<UseLogRecordBean>?) {
        putString(
            "DATA_USELOG",
            if (useLogRecordBeans == null || useLogRecordBeans.isEmpty()) "" else Gson().toJson(useLogRecordBeans)
        )
    }
}
