package com.jalnoren.plugin.parentcenter.common

import com.jalnoren.plugin.parentcenter.util.FileUtils
import java.io.File

/** Cached ad videos are kept under the parent center's folder, named by their update time. */
object VideoCacheHelper {
    @JvmStatic
    fun getCacheFile(updateTime: String?): File = File(FileUtils.getBasePath() + "videocache/" + updateTime + ".mp4")

    @JvmStatic
    fun isCached(updateTime: String?): Boolean = !updateTime.isNullOrEmpty() && getCacheFile(updateTime).exists()
}
