/*
 * Every read goes through loaded(), which parses the file only when nothing is cached or the
 * resolved path has changed. putString first calls ensureLoaded, so changes another writer made on
 * disk are picked up before the new key is stored and the whole map is rewritten. reload,
 * getString and putString are synchronized on the instance.
 */
package com.jalnoren.plugin.parentcenter.file

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnoren.plugin.parentcenter.util.FileUtils
import java.io.File

/**
 * A key/value file of the parent center (JSON) under the app's files dir. Values are kept in memory
 * and written through; ensureLoaded reads the file again when another process changed it.
 */
open class BaseFile(private val fileName: String) {
    private var values: MutableMap<String, String>? = null
    private var loadedFrom: File? = null
    private var loadedAt = 0L

    private val file get() = File(FileUtils.getBasePath(), fileName)

    @Synchronized
    fun reload() {
        val f = file
        val parsed = try {
            if (f.exists()) Gson().fromJson<MutableMap<String, String>>(f.readText(), object : TypeToken<MutableMap<String, String>>() {}.type) else mutableMapOf<String, String>()
        } catch (e: Exception) {
            null
        }
        // A read or parse failure keeps the map already loaded from the same path instead of
        // wiping it. With nothing cached, the map starts empty.
        if (parsed == null && values != null && loadedFrom == f) return
        values = parsed ?: mutableMapOf()
        loadedFrom = f
        // After a failed parse, loadedAt is set to 0, so the next ensureLoaded sees a different
        // modification time and tries again.
        loadedAt = if (parsed == null) 0L else f.lastModified()
    }

    fun ensureLoaded() {
        if (values == null || file.lastModified() != loadedAt) reload()
    }

    private fun loaded(): MutableMap<String, String> {
        if (values == null || loadedFrom != file) reload()
        return values!!
    }

    @Synchronized
    fun getString(key: String, def: String): String = loaded()[key] ?: def

    @Synchronized
    fun putString(key: String, value: String) {
        ensureLoaded()
        loaded()[key] = value
        val f = file
        f.parentFile?.mkdirs()
        f.writeText(Gson().toJson(values))
        // Records the write's own timestamp, so ensureLoaded does not reread a file this instance
        // just wrote.
        loadedAt = f.lastModified()
    }

    fun readString(key: String, def: String) = getString(key, def)

    fun writeString(key: String, value: String) = putString(key, value)
}
