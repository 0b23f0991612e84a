package com.jalnoren.plugin.parentcenter.file

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnoren.app.App
import java.io.File

/**
 * A key/value file of the parent center (JSON) under the app's files dir. Values are kept in memory
 * and written through; ensureLoaded reads the file again when another process changed it.
 */
open class BaseFile(fileName: String) {
    private val file: File by lazy { File(App.get().filesDir, "pc/$fileName") }
    private var values: MutableMap<String, String>? = null
    private var loadedAt = 0L

    @Synchronized
    fun reload() {
        values = try {
            Gson().fromJson<MutableMap<String, String>>(file.readText(), object : TypeToken<MutableMap<String, String>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: mutableMapOf()
        loadedAt = file.lastModified()
    }

    fun ensureLoaded() {
        if (values == null || file.lastModified() != loadedAt) reload()
    }

    @Synchronized
    fun getString(key: String, def: String): String {
        if (values == null) reload()
        return values!![key] ?: def
    }

    @Synchronized
    fun putString(key: String, value: String) {
        if (values == null) reload()
        values!![key] = value
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(values))
        loadedAt = file.lastModified()
    }

    fun readString(key: String, def: String) = getString(key, def)

    fun writeString(key: String, value: String) = putString(key, value)
}
