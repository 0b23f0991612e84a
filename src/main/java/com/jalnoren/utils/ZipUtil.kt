package com.jalnoren.utils

import java.io.File
import java.util.zip.ZipInputStream

object ZipUtil {
    /** Unpacks zip into dir (entries that would leave dir are skipped); false when it can't or it is empty. */
    @JvmStatic
    fun unzip(zip: String, dir: String): Boolean = try {
        var count = 0
        val root = File(dir).canonicalFile
        ZipInputStream(File(zip).inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                count++
                val out = File(root, entry.name).canonicalFile
                if (!out.path.startsWith(root.path)) continue
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { input.copyTo(it) }
                }
            }
        }
        count > 0
    } catch (e: Exception) {
        BBLogUtil.e("unzip failed: $zip " + e.message)
        false
    }
}
