/*
 * Loads the welcome-insert ads stored under "welcome_insert_data" and picks one whose picture is
 * already on the device. refreshData gives each ad the path filesDir/welcome_insert/<adID>.img and
 * keeps the first ad whose file passes checkFile. It also starts a download for every other ad
 * that has an imageUrl. A finished download is picked up only by a later refreshData. Downloads
 * share the companion's fetching set, so one path is never fetched twice at once.
 */
package com.jalnoren.plugin.welcomeinsert.core

import com.google.gson.Gson
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.utils.BBFileUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.SpUtil
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * The welcome insert's ads, as the ad manager stored them ("welcome_insert_data"). An ad is ready
 * once its picture is on the device; a missing picture is fetched in the background.
 */
class WelcomeInsertDataHandle {
    private var adMediaBean: ADMediaBean? = null

    fun refreshData() {
        // Malformed JSON and a null parse result both become an empty array, which leaves
        // adMediaBean null.
        val list = try {
            Gson().fromJson(SpUtil.getString("welcome_insert_data", "[]"), Array<ADMediaBean>::class.java)
        } catch (e: Exception) {
            null
        } ?: emptyArray()
        val dir = File(App.get().filesDir, "welcome_insert")
        list.forEach { it.localImagePath = File(dir, it.adID + ".img").path }
        // The first ready ad in stored order wins. For ads A (no file), B (file) and C (file), B
        // is chosen.
        adMediaBean = list.firstOrNull { BBFileUtil.checkFile(it.localImagePath) }
        // Ads without an imageUrl are never downloaded, so they can't become ready.
        list.filter { !BBFileUtil.checkFile(it.localImagePath) && !it.imageUrl.isNullOrEmpty() }.forEach { download(it) }
    }

    fun isDataReady() = adMediaBean != null

    fun getAdMediaBean() = adMediaBean

    private fun download(bean: ADMediaBean) {
        // add returns false while a download of this path is running, so repeated refreshData
        // calls don't start a second thread.
        if (!fetching.add(bean.localImagePath)) return
        Thread {
            try {
                val file = File(bean.localImagePath)
                file.parentFile?.mkdirs()
                // The body is written to a .part file and renamed afterwards, so the final name
                // appears only after the whole picture is written.
                val part = File(file.path + ".part")
                NetworkManager.getInstance().okHttpClient.newCall(Request.Builder().url(bean.imageUrl).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                    part.writeBytes(response.body()!!.bytes())
                }
                part.renameTo(file)
            } catch (e: Exception) {
                BBLogUtil.e(e)
            } finally {
                // The path is freed in finally, so after a failure a later refreshData can retry
                // it.
                fetching.remove(bean.localImagePath)
            }
        }.start()
    }

    companion object {
        /**
         * The set is shared by all instances and synchronized, because download threads remove
         * entries while refreshData adds them.
         */
        private val fetching = java.util.Collections.synchronizedSet(HashSet<String>())
    }
}
