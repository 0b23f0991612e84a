/*
 * Keeps string key-value maps, one per file name, in an in-memory cache and saves each map as
 * Base64-encoded JSON in a directory chosen at start-up. Reads go through getFileMap, which loads
 * a file only when it is not cached or when the caller passes isReadFile true. Writes update the
 * cached map and then rewrite the whole file. A file that cannot be decoded or parsed is deleted
 * and treated as empty.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.TextUtils
import android.util.Base64
import com.jalnoren.app.C
import com.jalnoren.utils.SDCardUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException

/**
 * 加密文件夹管理类，对多个文件进行管理
 *
 */
object EncryptionKeyChainUtil {
    private val publicKeyChainDir = C.Path.PUBLIC_PATH + "keyChain/"
    private val selfDir = C.Path.SELF_PATH
    private var currentDir: String = publicKeyChainDir
    private var fileCache: MutableMap<String, MutableMap<String, String>> = mutableMapOf()

    const val idPrimary = "0001"
    const val idSecondary = "0002"
    const val idTertiary = "0003"

    const val idAif = "aif"

    /**
     * Runs after the property initializers, so it overrides the default directory. It picks the
     * public keyChain directory when SDCardUtil.readSDCard() is true, otherwise SELF_PATH.
     */
    init {
        if (SDCardUtil.readSDCard()) {
            currentDir = publicKeyChainDir
        } else {
            currentDir = selfDir
        }
    }

    fun getString(fileName: String, key: String): String {
        return getStringOrDefault(false, fileName, key, "")
    }

    fun putString(fileName: String, key: String, value: String) {
        putString(false, fileName, key, value)
    }

    /**
     * An empty stored value is treated like a missing one, so both return defaultValue.
     */
    fun getStringOrDefault(fileName: String, key: String, defaultValue: String): String {
        return getStringOrDefault(false, fileName, key, defaultValue)
    }

    /**
     * With isReadFile true, the map is reloaded from disk before the key is set, so the write
     * starts from the file's contents rather than the cache.
     */
    fun putString(isReadFile: Boolean, fileName: String, key: String, value: String) {
        val fileMap = getFileMap(isReadFile, fileName)
        fileMap[key] = value
        fileCache[fileName] = fileMap
        writeFileMap(fileName, fileMap)
    }

    fun getStringOrDefault(
        isReadFile: Boolean,
        fileName: String,
        key: String,
        defaultValue: String
    ): String {
        val value = getString(isReadFile, fileName, key)
        return if (TextUtils.isEmpty(value)) {
            defaultValue
        } else {
            value
        }
    }

    fun getString(isReadFile: Boolean, fileName: String, key: String): String {
        return getFileMap(isReadFile, fileName)[key] ?: ""
    }

    /**
     * 读取指定文件的数据
     *
     * @param fileName
     * @return
     */
    private fun readSpecifiedFileData(fileName: String): MutableMap<String, String>? {
        try {
            //获取加密数据信息
            val file = File(currentDir + fileName)
            if (file.exists()) {
                //读取文件信息
                val buf = file.readBytes()
                try {
                    val listType = object : TypeToken<MutableMap<String, String>?>() {}.type
                    val resultJson = String(Base64.decode(buf, Base64.DEFAULT))
                    return Gson().fromJson<MutableMap<String, String>>(resultJson, listType)
                } catch (e: Exception) {
                    // A file that fails Base64 decoding or JSON parsing is removed, and null is
                    // returned so the caller caches an empty map.
                    deleteFile(fileName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    private fun getFileMap(isReadFile: Boolean, file: String): MutableMap<String, String> {
        var fileInfoMap = fileCache[file]
        if (isReadFile) {
            fileInfoMap = readSpecifiedFileData(file)
        } else {
            if (fileInfoMap == null) {
                fileInfoMap = readSpecifiedFileData(file)
            }
        }
        // A missing or unreadable file caches an empty map, so later calls with isReadFile false
        // keep returning it without reading disk. The cached instance itself is returned, which
        // lets putString change it in place.
        fileCache[file] = fileInfoMap ?: mutableMapOf()
        return fileCache[file] ?: mutableMapOf()
    }

    /**
     * 删除文件
     *
     * @param fileName
     */
    fun deleteFile(fileName: String) {
        // Only the file is removed; its fileCache entry stays until a call with isReadFile true
        // reloads it.
        val fileData = File(currentDir + fileName)
        if (fileData.isFile && fileData.exists()) {
            fileData.absoluteFile.delete()
        }
    }

    /**
     * 更新文件
     *
     * @param file 文件名
     * @param obj  保存的对象
     */
    private fun writeFileMap(file: String, obj: Map<String, String>?) {
        obj ?: return
        try {
            val ctaskUserFile = getOrCreateFile(file)
            //先进行Base64编码，再将其写入文件
            ctaskUserFile.writeBytes(
                Base64.encodeToString(Gson().toJson(obj).toByteArray(), Base64.DEFAULT)
                    .toByteArray()
            )

        } catch (e: Exception) {
        }

    }

    @Throws(IOException::class)
    private fun getOrCreateFile(fileName: String): File {
        //创建文件
        val file = File(currentDir + fileName)
        if (file.exists()) {
            return file
        }
        val parentFile = file.parentFile
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs()
        }
        //创建文件
        file.createNewFile()
        return file
    }
}
