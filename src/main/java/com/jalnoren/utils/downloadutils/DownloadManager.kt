package com.jalnoren.utils.downloadutils

import com.jalnoren.bean.BaseDownloadInfo
import com.jalnoren.listeners.DownloadListener
import com.jalnoren.plugins.pao.DownloadManagerPao
import com.jalnoren.utils.StringUtil
import java.io.File

/** A file to fetch: its url and the path it is saved to. */
class DownloadInfo(val urlString: String, val path: String)

/**
 * Single-file downloads for the app's managers, through the download plugin; callbacks come on the
 * main thread.
 */
class DownloadManager private constructor() {

    companion object {
        private val instance = DownloadManager()

        @JvmStatic
        fun get() = instance
    }

    /** The file is dir/name plus ext, or plus the url's own extension when ext is null. */
    fun getDownloadInfo(url: String, ext: String?, name: String, dir: String): DownloadInfo {
        return DownloadInfo(url, File(dir, name + (ext ?: StringUtil.getEndType(url))).path)
    }

    fun singleDownload(info: DownloadInfo, finish: (String?) -> Unit) {
        singleDownload(info, object : DownloadCallback() {
            override fun onFinish(path: String?) = finish(path)
            override fun onFail(msg: String?) = finish(null)
        })
    }

    fun singleDownload(info: DownloadInfo, callback: DownloadCallback) {
        DownloadManagerPao.startSimpleDownload(info.urlString, info.path, false, object : DownloadListener {
            override fun onStart(i: BaseDownloadInfo) = callback.onStart()
            override fun onDownloading(i: BaseDownloadInfo) = callback.onProgress(null, null, i.progress.toString())
            override fun onPause(i: BaseDownloadInfo) {}
            override fun onCompleted(i: BaseDownloadInfo) = callback.onFinish(info.path)
            override fun onFailed(i: BaseDownloadInfo, errorCode: Int, errorMsg: String?) = callback.onFail(errorMsg)
        })
    }
}
