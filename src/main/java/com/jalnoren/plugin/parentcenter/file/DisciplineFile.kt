/*
 * Stores milestone beans as one JSON map under a single key. getMilestones returns null when
 * nothing is stored, and saveMilestones with null writes an empty string, which clears the entry.
 */
package com.jalnoren.plugin.parentcenter.file

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DisciplineFile : BaseFile("dis.b") {

    // 获取已有的里程碑数据
    fun getMilestones(): MutableMap<String?, MilestoneBean>? {
        val type = object : TypeToken<MutableMap<String?, MilestoneBean>>() {}.type
        val json = getString("DATA_MILESTONE_V1", "")
        return if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            null
        }
    }

    // 保存传入的里程碑数据
    fun saveMilestones(milestones: MutableMap<String?, MilestoneBean>?) {
        // The whole map is written each time, so the caller passes every milestone that should be
        // kept.
        val json = if (milestones != null) Gson().toJson(milestones) else ""
        putString("DATA_MILESTONE_V1", json)
    }

}
