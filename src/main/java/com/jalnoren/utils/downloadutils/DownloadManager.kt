package com.jalnoren.utils.downloadutils

import android.os.Handler
import android.os.Looper
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/** A file to fetch: its url and the path it is saved to. */
class DownloadInfo(val urlString: String, val path: String)

/**
 * Single-file downloads through the app's HTTP client, one after another on a worker thread. A file
 * is written under a temporary name and renamed when complete.
 */
class DownloadManager private constructor() {
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    companion object {
        private val instance = DownloadManager()

        @JvmStatic
        fun get() = instance
    }

    /** The file is dir/name plus ext, or plus the url's own extension when ext is null. */
    fun getDownloadInfo(url: String, ext: String?, name: String, dir: String): DownloadInfo {
        val last = url.substringBefore('?').substringAfterLast('/')
        val suffix = ext ?: if ('.' in last) "." + last.substringAfterLast('.') else ""
        return DownloadInfo(url, File(dir, name + suffix).path)
    }

    fun singleDownload(info: DownloadInfo, finish: (String?) -> Unit) {
        singleDownload(info, object : DownloadCallback() {
            override fun onFinish(path: String?) = finish(path)
        })
    }

    fun singleDownload(info: DownloadInfo, callback: DownloadCallback) {
        main.post { callback.onStart() }
        executor.execute {
            val file = File(info.path)
            val temp = File(info.path + ".tmp")
            try {
                NetworkManager.getOkHttpClient().newCall(Request.Builder().url(info.urlString).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP " + response.code())
                    file.parentFile?.mkdirs()
                    temp.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                }
                if (!temp.renameTo(file)) throw IllegalStateException("cannot write " + file)
                main.post { callback.onFinish(file.path) }
            } catch (e: Exception) {
                temp.delete()
                main.post { callback.onFail(e.toString()) }
            }
        }
    }
}
