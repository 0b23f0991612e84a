/*
 * Keeps a string-to-string map in memory and mirrors it to a file on external storage as
 * Base64-encoded JSON. initData must run first: it loads and decodes the file into the map, or
 * falls back to an empty map. Until then, reads return an empty string and writes do nothing. Each
 * write updates the map and then rewrites the whole file, and the AccountHelper.writeSDCard flag
 * decides whether this store takes part at all.
 */
package com.ralbetec.jalnoren.account.core.storage

import android.os.Environment
import android.util.Base64

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.interfaces.IStorage
import com.ralbetec.jalnoren.account.core.utils.LogUtil

class Base64Storage : IStorage {
    companion object {
        const val TAG = "Base64Storage"
    }

    /**
     * Null until initData runs, and the null checks in readData and writeData are what keep them
     * inert before that.
     */
    private var data: MutableMap<String, String>? = null

    private val totalDir = "${Environment.getExternalStorageDirectory().path}/com.ralbetec.jalnoren/keyChain/"

    private val fileName = "aif"

    override fun initData() {
        try {
            LogUtil.e("$TAG initData path:$totalDir $fileName")
            val bytes =
                FileManager.readSpecifiedFileData("$totalDir$fileName")
            val token = object : TypeToken<MutableMap<String, String>>() {}.type
            val content = String(Base64.decode(bytes, Base64.DEFAULT))
            data = Gson().fromJson(content, token)
            LogUtil.e("$TAG initData:$content")
        } catch (e: Exception) {
            FileManager.deleteFile("$totalDir$fileName")
        }
        if (data == null) {
            data = mutableMapOf()
        }
    }

    override fun readData(key: String): String? {
        data?.let {
            val value = it[key]
            LogUtil.e("$TAG readData key:$key value:$value")
            return value
        }
        return ""
    }

    override fun isEnable(): Boolean {
        return AccountHelper.writeSDCard
    }

    override fun writeData(key: String, value: String) {
        data?.let {
            it[key] = value
            LogUtil.e("$TAG writeData key:$key value:$value")
            try {
                // The full map is serialised, not just the changed key, because the file is
                // replaced on every write.
                val content = Gson().toJson(data)
                val contentBase64 = Base64.encodeToString(content.toByteArray(), Base64.DEFAULT)
                FileManager.writeDataToSpecifiedFile("$totalDir$fileName", contentBase64)
            } catch (e: Exception) {
                LogUtil.e("$TAG writeData failed key:$key error:${e.message}")
            }
        }
    }
}
