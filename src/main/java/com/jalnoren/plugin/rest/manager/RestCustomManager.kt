/*
 * Fetches a remote list of rest-screen entries at most once per process, keeps the first entry,
 * saves its image as a PNG and downloads its audio unless a file of that name already exists. The
 * entry is stored as JSON under "CUSTOM_REST_DATA", in KeyChainUtil when App.writeSDCard is set
 * and in SpUtil otherwise; the same flag picks the resource folder. The image goes from loadImage
 * through Glide into mSimpleTarget, which calls saveBitmap at bgFilePath. For audio, getFileName
 * and getFileExtension build the local name that is checked before DownloadManager is called.
 */
package com.jalnoren.plugin.rest.manager

import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.app.C
import com.jalnoren.plugin.rest.api.RestManage
import com.jalnoren.plugin.rest.bean.RestBean
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.KeyChainUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.downloadutils.DownloadManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.gson.Gson
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import retrofit2.Response

/**
 * @Description: 自定义休息界面管理类
 */
object RestCustomManager {

    /** 是否请求过 */
    private var isRequest = false

    /**
     * 休息界面获取图片时的保存名称。【图片命名：customRestBg】
     */
    var bgFileName: String = "customRestBg.png"

    /**
     * 休息界面图片保存位置
     */
    val bgFilePath: String
        get() = if (App.writeSDCard) {
            "${C.Path.REST_RESOURCES_PATH}/${bgFileName}"
        } else {
            "${C.Path.SELF_REST_RESOURCES_PATH}/${bgFileName}"
        }

    fun initRestData() {
        BBLogUtil.e("initRestData isRequest $isRequest")
        if (isRequest) {
            return
        }
        // Set before the request starts, so calls made while it is in flight return early; onFail
        // only logs and does not clear it, so a failed request is not retried.
        isRequest = true
        RestManage.get().getRestData(UrlUtil.getRestUrl()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BBResponseObserver<BaseRespBean<List<RestBean>>>() {
            // The stored value is left unchanged on failure.
            override fun onFail(t: Response<BaseRespBean<List<RestBean>>>?, e: Throwable) {
                super.onFail(t, e)
                BBLogUtil.e("initRestData onFailure " + e.message)
            }

            override fun onNext(response: Response<BaseRespBean<List<RestBean>>>) {
                super.onNext(response)
                BBLogUtil.e("initRestData onResponse")
                var bean: RestBean? = null
                try {
                    if (response.body() != null) {
                        if (response.body()!!.isSuccess) {
                            if (response.body()!!.data != null) {
                                if (!response.body()!!.data.isEmpty()) {
                                    // Only the first entry is used; any further entries are
                                    // ignored.
                                    bean = response.body()!!.data[0]
                                    if (bean != null) {
                                        // 加载图片
                                        loadImage(bean.image)
                                        // 下载音频
                                        downloadAudio(bean.audio)
                                        // 保存数据
                                        if (App.writeSDCard) {
                                            KeyChainUtil.get().setKeyChain("CUSTOM_REST_DATA", Gson().toJson(bean))
                                        } else {
                                            SpUtil.putString("CUSTOM_REST_DATA", Gson().toJson(bean))
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Stays null, and an empty string is stored, when the body is null, not successful
                // or has empty data, or when an exception is thrown before the assignment; an
                // exception thrown after it keeps the old stored value.
                if (bean == null) {
                    // 保存数据
                    if (App.writeSDCard) {
                        KeyChainUtil.get().setKeyChain("CUSTOM_REST_DATA", "")
                    } else {
                        SpUtil.putString("CUSTOM_REST_DATA", "")
                    }
                }
            }

        })
    }

    /**
     * 加载图片
     * @param img
     */
    fun loadImage(img: String) {
        if (TextUtils.isEmpty(img)) {
            return
        }
        // The full URL is the resource base plus the image path, and the load is tied to the
        // current activity.
        Glide.with(App.get().curActivity).load(UrlUtil.getUrl4ResourceUrl() + img).asBitmap().into(mSimpleTarget)
    }

    //通过Glide加载网络图片
    private val mSimpleTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, animation: GlideAnimation<in Bitmap>) {
            // Every loaded image is written to the same bgFilePath, replacing the previous
            // background.
            saveBitmap(resource, bgFilePath)
        }
    }

    /** 保存Bitmap到本地
     * @param mBitmap
     * @param path 保存路径
     */
    fun saveBitmap(mBitmap: Bitmap, path: String): String? {
        val file: File
        try {
            file = File(path)
            if (!file.exists()) {
                // Creates missing parent folders first, so createNewFile does not fail on a new
                // folder.
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            // Opening the stream truncates an existing file, so the old image is fully replaced.
            val stream = FileOutputStream(file)
            try {
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
            } finally {
                stream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Null tells the caller nothing was saved; the path is returned only after a full
            // write.
            return null
        }
        return file.absolutePath
    }

    /**
     * 获取去掉 url 后的文件名
     * @param audio 远端的音频文件地址
     * @return 本地的文件名称
     */
    fun getFileName(audio: String): String {
        try {
            val list = audio.split("/")
            // The last path segment, cut at its first dot: "res/a/rain.mp3" gives "rain",
            // "x/b.c.mp3" gives "b", and "x/rain" gives "rain".
            return list[list.size - 1].split(".")[0]
        } catch (e: Exception) {
            // 添加默认值
            return audio
        }
    }

    /**
     * 下载音频
     * @param audio 远端的音频文件地址
     */
    fun downloadAudio(audio: String) {
        if (TextUtils.isEmpty(audio)) {
            return
        }
        try {
            val fileName = getFileName(audio)
            val fileExtension = getFileExtension(audio)
            val folderPath = if (App.writeSDCard) {
                C.Path.REST_RESOURCES_PATH
            } else {
                C.Path.SELF_REST_RESOURCES_PATH
            }
            // For example, "rain" plus ".mp3" checks folderPath/rain.mp3, and an existing file
            // skips the download.
            if (File(folderPath + "/" + fileName + fileExtension).exists()) {
                return
            }
            val info =
                DownloadManager.get().getDownloadInfo(
                    UrlUtil.getUrl4ResourceUrl() + audio,
                    fileExtension, fileName, folderPath
                )
            // The completion callback is empty, and any exception is caught without logging, so
            // failures leave no trace here.
            DownloadManager.get().singleDownload(info) { }
        } catch (e: Exception) {
        }
    }

    /**
     * 获取音频文件的扩展名
     * @param audio
     * @return
     */
    fun getFileExtension(audio: String): String {
        var fileExtension = audio
        try {
            val list = audio.split("/")
            // The text after the first dot of the last segment, with a leading dot: "x/rain.mp3"
            // gives ".mp3". With no dot, index 1 throws and the input is returned unchanged.
            fileExtension = (".".plus(list[list.size - 1].split(".")[1]))
        } catch (e: Exception) {
            // 添加默认值
        }
        return fileExtension
    }
}
