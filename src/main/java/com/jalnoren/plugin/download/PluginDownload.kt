/*
 * Downloads one URL per call to a file path on a background pool and reports progress to a
 * listener on the main thread. The listener hears onStart first, then onDownloading on each
 * whole-percent change, and then exactly one of onCompleted, onPause (after a cancel) or onFailed.
 * Each download gets a random id. calls maps that id to its OkHttp call and target path until the
 * worker finishes or cancelById takes it out. Bytes are written to path + ".part" and renamed to
 * path only after the whole body has been read.
 */
package com.jalnoren.plugin.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.BaseDownloadInfo
import com.jalnoren.listeners.DownloadListener
import com.jalnoren.utils.StringUtil
import com.jalnoren.utils.downloadutils.ThreadPoolFactory
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import okhttp3.Call
import okhttp3.Request
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The download plugin: single-file downloads through the app's HTTP client into a given path, with
 * progress on the main thread (optionally only on Wi-Fi), and cancel.
 */
class PluginDownload : BasePlugin() {
    /**
     * The map is concurrent because the caller's thread adds entries while the pool thread and
     * cancelById remove them.
     */
    private val calls = ConcurrentHashMap<String, Pair<Call, String>>()
    private val main = Handler(Looper.getMainLooper())

    /** dir + name + ext, the extension taken from the url when none is given. */
    fun getFilePath(url: String, ext: String?, name: String, dir: String): String {
        return dir + name + (ext ?: StringUtil.getEndType(url))
    }

    fun startSimpleDownload(url: String, path: String, wifiOnly: Boolean, listener: DownloadListener?): String {
        val info = BaseDownloadInfo(UUID.randomUUID().toString(), url, path)
        val call = NetworkManager.getInstance().okHttpClient.newCall(Request.Builder().url(url).build())
        // The call is registered before the worker starts, so a cancelById right after this method
        // returns still reaches it.
        calls[info.id] = call to path
        // onStart is posted before the job is queued, so it runs on the main thread ahead of any
        // progress or result post.
        main.post { listener?.onStart(info) }
        ThreadPoolFactory.getDlApkPool().execute {
            val file = File(path)
            // Written aside and moved into place when complete, so the path exists only for a whole file.
            val part = File("$path.part")
            try {
                // The Wi-Fi check runs on the worker and throws into the catch below, which
                // reports onFailed with "not on Wi-Fi" because the call was never cancelled.
                if (wifiOnly && !onWifi()) throw IllegalStateException("not on Wi-Fi")
                call.execute().use { response ->
                    val body = response.body()
                    // A non-2xx response or a missing body fails with a message such as "HTTP
                    // 404".
                    if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP " + response.code())
                    file.parentFile?.mkdirs()
                    // contentLength is -1 when the server sends no length; the total > 0 guard
                    // then skips every progress report, leaving only onStart and the result.
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        part.outputStream().use { out ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                done += n
                                if (total > 0) {
                                    // The Long arithmetic avoids Int overflow on large files. With
                                    // done = 250000 of total = 1000000, p = 25. A report is posted
                                    // only when this whole percent differs from the stored one,
                                    // which limits the reports to about one per percent.
                                    val p = (done * 100 / total).toInt()
                                    if (p != info.progress) {
                                        info.progress = p
                                        main.post { listener?.onDownloading(info) }
                                    }
                                }
                            }
                        }
                    }
                }
                // A failed rename goes through the same catch, which deletes the .part file and
                // reports onFailed.
                if (!part.renameTo(file)) throw IllegalStateException("can't move to $path")
                calls.remove(info.id)
                main.post { listener?.onCompleted(info) }
            } catch (e: Exception) {
                part.delete()
                calls.remove(info.id)
                // A cancel makes execute or the read throw. isCanceled separates that case,
                // reported as onPause, from real errors, reported as onFailed with code -1 and the
                // exception's message.
                if (call.isCanceled) main.post { listener?.onPause(info) } else main.post { listener?.onFailed(info, -1, e.message) }
            }
        }
        return info.id
    }

    private fun onWifi(): Boolean {
        val cm = App.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network or no capabilities for it.
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /**
     * Does nothing for a null id, an unknown id or a finished download. With deleteFile set, only
     * the final path is deleted; the .part file is removed by the worker's catch once the
     * cancelled call throws.
     */
    fun cancelById(id: String?, deleteFile: Boolean) {
        val (call, path) = calls.remove(id ?: return) ?: return
        call.cancel()
        if (deleteFile) File(path).delete()
    }
}
