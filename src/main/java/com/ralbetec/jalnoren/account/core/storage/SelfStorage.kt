/*
 * Keeps a string-to-string map in memory and mirrors it as plain JSON to a file under the app's
 * private files directory. initData sets the directory path and loads the map, falling back to an
 * empty map, and every write then rewrites the whole file. isEnable returns true, so this store
 * always takes part.
 */
package com.ralbetec.jalnoren.account.core.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.interfaces.IStorage
import com.ralbetec.jalnoren.account.core.utils.LogUtil

class SelfStorage : IStorage {
    companion object {
        const val TAG = "SelfStorage"
    }

    private var data: MutableMap<String, String>? = null

    /**
     * Assigned only in initData; writeData reaches it only once data is set, which also happens
     * there, so these methods never read it uninitialised.
     */
    private lateinit var totalDir: String

    private val fileName = "aif"

    override fun initData() {
        // With no app set the directory is an empty string, so the file path becomes just the bare
        // file name.
        totalDir = AccountHelper.app?.let { "${it.filesDir.absolutePath}/com.ralbetec.jalnoren/keyChain/" } ?: ""

        val content = FileManager.readSpecifiedFileData("$totalDir$fileName")
        try {
            val token = object : TypeToken<MutableMap<String, String>>() {}.type
            // A missing file makes content null, and the resulting exception leads to the same
            // cleanup and empty-map fallback as unparsable JSON.
            val data = String(content!!)
            this.data = Gson().fromJson(data, token)
            LogUtil.e("$TAG initData content:$data")
        } catch (e: Exception) {
            FileManager.deleteFile("$totalDir$fileName")
        }
        if (data == null) {
            data = mutableMapOf()
        }
    }

    override fun isEnable(): Boolean {
        return true
    }

    override fun readData(key: String): String? {
        data?.let {
            val value = it[key]
            LogUtil.e("$TAG readData key:$key value:$value")
            return value
        }
        return ""
    }

    override fun writeData(key: String, value: String) {
        data?.let {
            it[key] = value
            LogUtil.e("$TAG writeData key:$key value:$value")
            try {
                val content = Gson().toJson(data)
                FileManager.writeDataToSpecifiedFile("$totalDir$fileName", content)
            } catch (e: Exception) {
                LogUtil.e("$TAG writeData failed key:$key error:${e.message}")
            }
        }
    }

}
