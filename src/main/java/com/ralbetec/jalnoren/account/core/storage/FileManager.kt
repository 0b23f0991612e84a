/*
 * Small file helpers for the storage classes: whole-file reads and writes, creation with parent
 * directories, and deletion. Read and write failures are printed and swallowed, so callers see
 * only a null result or an unchanged file.
 */
package com.ralbetec.jalnoren.account.core.storage

import java.io.File
import java.io.IOException

object FileManager {

    /**
     * 获取指定文件数据
     */
     fun readSpecifiedFileData(pathName: String): ByteArray? {
        try {
            val file = File(pathName)
            if (file.exists()) {
                // Returns null both when the file is absent and when reading fails.
                return file.readBytes()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 将数据写入指定文件中
     * @param pathName 文件完整路径
     * @param into 数据
     */
     fun writeDataToSpecifiedFile(pathName: String, into: String) {
        try {
            val file = createFileToSdcardDir(pathName)
            // writeBytes replaces any existing content rather than appending to it.
            file.writeBytes(into.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据文件路径 递归创建文件
     *
     * @param pathName 文件路径 包含文件名称
     * @return 文件
     */
    @Throws(IOException::class)
    fun createFileToSdcardDir(pathName: String): File {
        val file = File(pathName)

        if (file.exists())
            return file
        else {
            val parentFile = file.parentFile
            if (parentFile != null && !parentFile.exists())
                // The result of mkdirs is not checked; if the directory is still missing,
                // createNewFile throws IOException to the caller.
                parentFile.mkdirs()
            file.createNewFile()
            return file
        }
    }

    /**
     * 删除指定文件
     */
    fun deleteFile(pathName: String) {
        val file = File(pathName)
        // Directories and missing paths are left untouched.
        if (file.isFile && file.exists()) {
            file.absoluteFile.delete()
        }
    }
}
