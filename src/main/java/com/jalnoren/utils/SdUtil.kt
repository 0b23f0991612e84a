package com.jalnoren.utils

import java.io.File

/** Sizes of files on storage. */
object SdUtil {
    @JvmStatic
    fun getFolderSize(file: File): Long = if (file.isDirectory) file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L else file.length()

    /** Bytes as B, K, M or G with up to two decimals. */
    @JvmStatic
    fun getFormatSize(size: Long): String {
        var value = size.toDouble()
        for (unit in arrayOf("B", "K", "M")) {
            if (value < 1024) return String.format("%.2f", value).trimEnd('0').trimEnd('.') + unit
            value /= 1024
        }
        return String.format("%.2f", value).trimEnd('0').trimEnd('.') + "G"
    }
}
