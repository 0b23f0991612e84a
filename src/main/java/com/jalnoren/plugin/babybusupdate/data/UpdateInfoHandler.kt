/*
 * Holds the self-update state. startUpdateData fetches the newest version's info on an IO thread
 * and stores it on success. It then either runs a caller's callback on the UI thread, or downloads
 * the prompt image and posts to BBUpdateSystem. getUpdateStatus compares the stored version code
 * with the installed one. shouldUpdate adds the image check and a per-version prompted record that
 * setPrompted writes.
 */
package com.jalnoren.plugin.babybusupdate.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.babybusupdate.BBUpdateSystem
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.downloadutils.DownloadManager
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import java.io.File

/** The newest version on the update server: its prompt image, its link, and whether it is forced ("1"). */
class UpdateInfoBean {
    var version_code = 0
    var title = ""
    var image = ""
    var url = ""
    var is_force = ""
}

/**
 * Self-update data: fetches the newest version's info, keeps it with its prompt image, and tells
 * whether to prompt (an update not prompted yet, or a forced one, once its image is on disk).
 */
object UpdateInfoHandler {
    const val STATUS_NONE = 0
    const val STATUS_UPDATE = 1
    const val STATUS_FORCE = 2

    interface Service {
        @GET
        fun getUpdateInfo(@Url url: String): Observable<Response<BaseRespBean<UpdateInfoBean>>>
    }

    /**
     * Set only by a successful response; while it is null, every status is STATUS_NONE.
     */
    var info: UpdateInfoBean? = null
        private set

    private val imagePath: String
        get() = File(App.get().filesDir, "update/update_image.png").path

    fun startUpdateData(done: (() -> Unit)? = null) {
        NetworkManager.create(Service::class.java).getUpdateInfo(UrlUtil.getURL4JalnorenManager() + "/v4/app_update")
            .subscribeOn(Schedulers.io())
            .subscribe(object : BBResponseObserver<BaseRespBean<UpdateInfoBean>>() {
                override fun onSuccess(body: BaseRespBean<UpdateInfoBean>) {
                    val data = body.data
                    if (body.isSuccess) info = data
                    // With a callback no image is downloaded. The callback runs even after a
                    // failed response, and info then keeps its earlier value.
                    if (done != null) {
                        UIUtil.runOnUiThread { done() }
                        return
                    }
                    if (!body.isSuccess || data == null) return
                    // The old image is deleted first, so shouldUpdate cannot prompt with a stale
                    // image while the new one downloads.
                    File(imagePath).delete()
                    val file = File(imagePath)
                    DownloadManager.get().singleDownload(DownloadManager.get().getDownloadInfo(data.image, ".png", file.nameWithoutExtension, file.parent!!)) {
                        BBUpdateSystem.postUpdateInfo()
                    }
                }
            })
    }

    fun hasUpdate(): Boolean = getUpdateStatus() != STATUS_NONE

    fun getUpdateStatus(): Int {
        val bean = info ?: return STATUS_NONE
        // Server version 120 against installed 120 gives STATUS_NONE; only a higher code counts.
        if (bean.version_code <= App.get().versionCode) return STATUS_NONE
        return if ("1" == bean.is_force) STATUS_FORCE else STATUS_UPDATE
    }

    fun getUpdateImage(): Bitmap? = BitmapFactory.decodeFile(imagePath)

    fun shouldUpdate(): Boolean {
        val status = getUpdateStatus()
        if (status == STATUS_NONE || !File(imagePath).exists()) return false
        // info is non-null here because any status other than NONE needs it. A forced update
        // prompts every time. Otherwise it prompts while the stored version differs, e.g. stored
        // "120" and server 121.
        return status == STATUS_FORCE || SpUtil.getString("UPDATE_PROMPTED_VERSION", "") != info!!.version_code.toString()
    }

    fun setPrompted() {
        // With no info, Kotlin stores the string "null".
        SpUtil.putString("UPDATE_PROMPTED_VERSION", info?.version_code.toString())
    }
}
