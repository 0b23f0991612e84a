/*
 * Runs each intent on the IntentService worker thread. It reads the report JSON and a JSON list of
 * session times from the extras, then posts the report with a blocking call. Only on a successful
 * response does it remove those sessions through GameTimeFile.
 */
package com.jalnoren.plugin.parentcenter.service

import android.app.IntentService
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.file.GameTimeFile
import com.jalnoren.utils.BBLogUtil

/** Uploads the ability report in the background, then removes the uploaded sessions. */
class UpdateAbilityService : IntentService("UpdateAbilityService") {
    override fun onHandleIntent(intent: Intent?) {
        // Without the report extra the intent is dropped, and a missing subTimes extra parses as
        // an empty list.
        val json = intent?.getStringExtra("UploadCounrseInfoData") ?: return
        val subTimes: List<Long> = Gson().fromJson(intent.getStringExtra("subTimes") ?: "[]", object : TypeToken<List<Long>>() {}.type)
        try {
            val response = PCManage.getApi().uploadQuantitativeTable(json).toBlocking().first()
            if (response.isSuccess) GameTimeFile.removeGameTimes(subTimes)
        } catch (e: Exception) {
            BBLogUtil.e("pc", "量化表数据提交失败" + e.message)
        }
    }
}
