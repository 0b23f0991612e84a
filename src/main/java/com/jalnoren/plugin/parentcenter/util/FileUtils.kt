package com.jalnoren.plugin.parentcenter.util

import com.jalnoren.app.App

/** The parent center's folders; the alarm videos' names are relative to the base path. */
object FileUtils {
    fun getBasePath(): String = App.get().filesDir.absolutePath + "/pc/"

    fun getDownloadDir(): String = getBasePath() + "video/"
}
