/*
 * Fetches a recommendation payload over the network, stores it as JSON in KeyChainUtil under
 * REST_RECOMMEND_STORY_DATA, and prefetches the audio files and app icons it lists into fixed
 * folders on external storage. Two saved rotation indexes, REST_STORY_AUDIO_INDEX and
 * REST_STORY_APP_INDEX, link the download pass and the lookup methods. Downloads begin at the
 * saved audio index. The getAvailable methods also begin at their saved index, wrap around, and
 * move the index past the item they return when playAudioFlag is true. Local file names are built
 * from id or appKey plus updateTime, so a new updateTime makes the old file stop matching and
 * causes a fresh download.
 */
package com.jalnoren.plugin.rest.manager

import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.plugin.rest.api.RestManage
import com.jalnoren.plugin.rest.bean.RecommendStoryBean
import com.jalnoren.plugin.rest.bean.StoryAppBean
import com.jalnoren.plugin.rest.bean.StoryAudioBean
import com.jalnoren.plugin.rest.util.UrlUtil
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.KeyChainUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.SDCardUtil
import com.jalnoren.utils.downloadutils.DownloadCallback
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
 * Fetches and caches the recommended story data, and downloads
 * the recommended story audios and app icons.
 */
object RecommendStoryManager {

    /**
     * Audio files are stored here as id_updateTime.mp3. The value is computed once, when the
     * object is first used, but getStoryAudioPath reads it on every call, so assigning a new value
     * redirects both existence checks and downloads.
     */
    var audioDir: String = SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/resources/storyAudio/"
    /**
     * Icon files are stored here as appKey_updateTime.png. Like audioDir, it is read each time a
     * path is built.
     */
    var appDir: String = SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/resources/storyApp/"

    /**
     * Requests the recommended story data from the server, then
     * saves the data and downloads the audio files and icons.
     * Requests only when SD card writing is allowed, WiFi is active
     * and the rest story switch is open.
     */
    fun initRecommendStoryData() {
        BBLogUtil.e("initRecommendStoryData")
        // Each guard returns without logging why, so neither the first analytics event nor the
        // request happens unless all three checks pass.
        if (!App.writeSDCard) return
        if (!NetUtil.isWiFiActive()) return
        if (!AdManagerPao.isRestStoryOpen()) return

        // Sent once for each attempt that passes the guards, before the request, so it fires even
        // when the request later fails.
        UmengAnalytics.get().sendEvent("9fd0627636a44c3e9a1e562fdae197d1")

        // The network call runs on the IO scheduler and the callbacks run on the main thread, so
        // saving the JSON and queuing the downloads happen on the main thread.
        RestManage.getInstance().getRecommendStory(UrlUtil.getRecommendUrl())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BBResponseObserver<BaseRespBean<RecommendStoryBean>>() {
                override fun onFail(
                    t: Response<BaseRespBean<RecommendStoryBean>>?,
                    e: Throwable
                ) {
                    // A failure is only logged. The cached data and both indexes stay as they
                    // were, and there is no retry until the next call.
                    super.onFail(t, e)
                    BBLogUtil.e("getRecommendStoryData onFailure " + e.message)

                }

                override fun onNext(response: Response<BaseRespBean<RecommendStoryBean>>) {
                    super.onNext(response)
                    UmengAnalytics.get().sendEvent("0d3b5b8528b7413f9ddf316e5c03db85")
                    try {
                        // A null body, or one whose isSuccess is false, is ignored, which also
                        // leaves the previous cache in place.
                        if (response.body() != null && response.body()!!.isSuccess) {

                            // Order matters here. Saving first lets saveRecommendStoryData compare
                            // against the old cache and reset the indexes before
                            // downloadStoryAudios reads REST_STORY_AUDIO_INDEX.
                            response.body()!!.data?.let { data ->
                                BBLogUtil.e(
                                    "getRecommendStoryData onResponse " + Gson().toJson(
                                        data
                                    )
                                )
                                //Save the server data.
                                saveRecommendStoryData(data)
                                //Start downloading audio files.
                                downloadStoryAudios(data.storyAudioList)
                                //Start downloading the icons.
                                downloadStoryAppIcons(data.storyAppList)
                            }

                        }
                    } catch (e: Exception) {
                        // An exception in saving or starting downloads is only printed, and steps
                        // already done are not undone.
                        e.printStackTrace()
                    }
                }

            })
    }

    /**
     * Returns the cached recommended story data, or null if none is saved.
     */
    fun getRecommendStoryData(): RecommendStoryBean? {
        // When nothing has been stored, TextUtils.isEmpty catches it and null is returned.
        // Otherwise the JSON is parsed again on each call, so every caller gets its own new
        // object.
        KeyChainUtil.get().getKeyChain("REST_RECOMMEND_STORY_DATA", "").let {
            if (!TextUtils.isEmpty(it)) {
                return Gson().fromJson(it, RecommendStoryBean::class.java)
            }
        }
        return null
    }

    /**
     * Start downloading audio files.
     * Downloads the storyAudioList one by one, starting from the saved index,
     * and finishes the previous one before downloading the next one.
     */
    fun downloadStoryAudios(storyAudioList: List<StoryAudioBean>?) {
        // The pass starts at the saved audio index, so the item that getAvailableStoryAudio checks
        // first is also downloaded first.
        KeyChainUtil.get().getKeyChain("REST_STORY_AUDIO_INDEX", "0").let {
            var startIndex = Integer.parseInt(it)
            BBLogUtil.e("\u4E0B\u8F7D\u97F3\u9891 storyIndex " + startIndex.toString())
            // A null or empty list ends the pass before any download starts.
            if (storyAudioList == null || storyAudioList.isEmpty()) return
            //If the index exceeds the array size, set it to 0.
            if (startIndex >= storyAudioList.size) {
                startIndex = 0
            }
            // Example: with 5 items and a saved index of 3, tempList is ordered 3, 4, 0, 1, 2, so
            // each item appears exactly once.
            val tempList = mutableListOf<StoryAudioBean>()
            // Assemble the list to be downloaded, from startIndex to the end, and then 0 to startIndex.
            for (i in startIndex until storyAudioList.size) {
                tempList.add(storyAudioList[i])
            }
            if (startIndex != 0) {
                for (i in 0 until startIndex) {
                    tempList.add(storyAudioList[i])
                }
            }
            // The chain starts at position 0 of the rotated list. The saved index itself is never
            // changed by downloading.
            downloadStoryAudio(tempList, 0)
        }
    }

    /**
     * Recursively download audio files.
     */
    private fun downloadStoryAudio(
        storyAudioList: List<StoryAudioBean>,
        storyIndex: Int
    ) {
        // Ends the chain once every item of the rotated list has been handled.
        if (storyIndex >= storyAudioList.size) return
        val bean = storyAudioList[storyIndex]
        val fileName = getStoryAudioFileName(bean)
        BBLogUtil.e("$fileName 下载音频 " + storyIndex.toString())
        // A file already on disk is skipped at once. Because the name includes updateTime, a newer
        // version of the same id does not match and is downloaded again.
        if (File(getStoryAudioPath(bean)).exists()) {
            BBLogUtil.e("$fileName 已存在")
            downloadStoryAudio(storyAudioList, storyIndex + 1)
            return
        }

        val baiduUrl = storyAudioList[storyIndex].baiduAudioUrl
        val aliUrl = storyAudioList[storyIndex].aliAudioUrl
        val info = DownloadManager.get().getDownloadInfo(baiduUrl, null, fileName, audioDir)

        // The next item starts only from inside a callback, so downloads run one at a time in
        // rotated order.
        DownloadManager.get().singleDownload(info, object : DownloadCallback() {
            override fun onStart() {
            }

            override fun onFinish(path: String?) {
                super.onFinish(path)
                BBLogUtil.e("下载成功 $path")
                downloadStoryAudio(storyAudioList, storyIndex + 1)
            }

            override fun onProgress(current: String?, fileSize: String?, progress: String?) {
            }


            // On failure the same item is tried once more from aliAudioUrl, with the same file
            // name and folder.
            override fun onFail(errorMessage: String?) {
                BBLogUtil.e("$fileName 下载失败 $errorMessage")
                //Failed to download, retry with the other url
                val info2 =
                    DownloadManager.get().getDownloadInfo(aliUrl, null, fileName, audioDir)
                DownloadManager.get().singleDownload(info2, object : DownloadCallback() {
                    override fun onStart() {
                    }

                    override fun onFinish(path: String?) {
                        super.onFinish(path)
                        BBLogUtil.e("下载成功 $path")
                        downloadStoryAudio(storyAudioList, storyIndex + 1)
                    }

                    override fun onProgress(
                        current: String?,
                        fileSize: String?,
                        progress: String?
                    ) {
                        BBLogUtil.e(info2!!.urlString + " $current $fileSize $progress")
                    }

                    override fun onFail(errorMessage: String?) {
                        BBLogUtil.e(aliUrl + " 下载失败 $errorMessage")

                        // If the second URL also fails, the item is skipped so the chain
                        // continues. Its file is still missing, so a later initRecommendStoryData
                        // run tries it again.
                        downloadStoryAudio(storyAudioList, storyIndex + 1)
                    }

                })
            }
        })
    }

    /**
     * Saves the data pulled from the server.
     * If the age changed, both the audio and the app index restart from 0;
     * otherwise a changed recommendUpdateTime resets the audio index and
     * a changed appUpdateTime resets the app index.
     */
    fun saveRecommendStoryData(bean: RecommendStoryBean) {
        // The previous JSON is read before it is overwritten, so the comparisons below see the old
        // values.
        KeyChainUtil.get().getKeyChain("REST_RECOMMEND_STORY_DATA", "")
            .let { recommStoryDataJson ->
                if (!TextUtils.isEmpty(recommStoryDataJson)) {
                    val cacheData =
                        Gson().fromJson(recommStoryDataJson, RecommendStoryBean::class.java)
                    cacheData?.let {
                        // Age is compared first. The two update-time checks apply only when age is
                        // unchanged, and they are tested in this order.
                        if (bean.age != cacheData.age) {
                            KeyChainUtil.get()
                                .setKeyChain("REST_STORY_AUDIO_INDEX", "0")
                            KeyChainUtil.get().setKeyChain("REST_STORY_APP_INDEX", "0")
                        } else if (bean.recommendUpdateTime != cacheData.recommendUpdateTime) {
                            KeyChainUtil.get()
                                .setKeyChain("REST_STORY_AUDIO_INDEX", "0")
                        } else if (bean.appUpdateTime != cacheData.appUpdateTime) {
                            KeyChainUtil.get().setKeyChain("REST_STORY_APP_INDEX", "0")
                        }
                    }
                }
                // The new data is stored whether or not a cache existed or could be parsed.
                KeyChainUtil.get()
                    .setKeyChain("REST_RECOMMEND_STORY_DATA", Gson().toJson(bean))

            }


    }

    /**
     * Get an available (already downloaded) audio, starting from the saved index.
     */
    fun getAvailableStoryAudio(
        bean: RecommendStoryBean,
        playAudioFlag: Boolean
    ): StoryAudioBean? {
        // Uses the same search order as downloadStoryAudios: from the saved index to the end, then
        // from 0 up to just before the saved index.
        KeyChainUtil.get().getKeyChain("REST_STORY_AUDIO_INDEX", "0")
            .let { indexStr ->
                var startIndex = Integer.parseInt(indexStr)
                val list = bean.storyAudioList
                // A null or empty list returns null, and the saved index is left as it was.
                if (list.isNullOrEmpty()) return null
                if (startIndex >= list.size) {
                    startIndex = 0
                }
                // Example: with 5 items, a saved index of 3, item 3 missing and item 4 on disk,
                // item 4 is returned and, with playAudioFlag, 5 is saved. On the next call 5 >= 5,
                // so the search restarts at 0.
                for (index in startIndex until list.size) {
                    list[index].let {
                        BBLogUtil.e("故事_$index " + getStoryAudioPath(it))
                        if (File(getStoryAudioPath(it)).exists()) {
                            BBLogUtil.e("返回故事_$index " + getStoryAudioPath(it))
                            // With playAudioFlag false the call only looks ahead, and the rotation
                            // does not move.
                            if (playAudioFlag) {
                                KeyChainUtil.get().setKeyChain(
                                    "REST_STORY_AUDIO_INDEX",
                                    (index + 1).toString()
                                )
                            }
                            return it
                        }
                    }
                }
                // Wrap-around part. It checks the items before the saved index, which the first
                // loop did not reach.
                if (startIndex != 0) {
                    for (index in 0 until startIndex) {
                        list[index].let {
                            BBLogUtil.e("故事_$index " + getStoryAudioPath(it))
                            if (File(getStoryAudioPath(it)).exists()) {
                                BBLogUtil.e("返回故事_$index " + getStoryAudioPath(it))
                                if (playAudioFlag) {
                                    KeyChainUtil.get().setKeyChain(
                                        "REST_STORY_AUDIO_INDEX",
                                        (index + 1).toString()
                                    )
                                }
                                return it
                            }
                        }
                    }
                }
            }
        // Reached when no listed audio has a file on disk yet.
        return null
    }

    /**
     * This is the same path that downloadStoryAudio checks before downloading, so a file counts as
     * available only if it sits here.
     */
    fun getStoryAudioPath(bean: StoryAudioBean): String {
        val fileName = getStoryAudioFileName(bean)
        return audioDir + fileName + ".mp3"
    }

    /**
     * Combining id and updateTime ties each file to one version of the audio.
     */
    private fun getStoryAudioFileName(storyAudioBean: StoryAudioBean): String {
        return storyAudioBean.id + "_" + storyAudioBean.updateTime
    }

    /**
     * Returns the next app, starting from the saved index, that is not
     * installed and whose icon has been downloaded.
     */
    fun getAvailableStoryApp(
        bean: RecommendStoryBean,
        playAudioFlag: Boolean
    ): StoryAppBean? {
        // Same rotation scheme as getAvailableStoryAudio, but it keeps its own index, so audio and
        // app positions move independently.
        KeyChainUtil.get().getKeyChain("REST_STORY_APP_INDEX", "0").let { indexStr ->
            var startIndex = Integer.parseInt(indexStr)
            val list = bean.storyAppList
            if (list.isNullOrEmpty()) return null
            if (startIndex >= list.size) {
                startIndex = 0
            }
            for (index in startIndex until list.size) {
                // Items that are installed, or whose icon has not been downloaded yet, are passed
                // over without changing the index.
                filterUninstalledStoryApp(list[index])?.let {
                    BBLogUtil.e("返回app_$index " + getAppIconPath(it))
                    if (playAudioFlag) {
                        KeyChainUtil.get().setKeyChain(
                            "REST_STORY_APP_INDEX",
                            (index + 1).toString()
                        )
                    }
                    return it
                }
            }
            if (startIndex != 0) {
                for (index in 0 until startIndex) {
                    filterUninstalledStoryApp(list[index])?.let {
                        BBLogUtil.e("返回app_$index " + getAppIconPath(it))
                        if (playAudioFlag) {
                            KeyChainUtil.get().setKeyChain(
                                "REST_STORY_APP_INDEX",
                                (index + 1).toString()
                            )
                        }
                        return it
                    }
                }
            }
        }
        return null
    }

    /**
     * On the Oppo channel the install check uses oppoAppKey instead of appKey, but the icon file
     * is always looked up by the appKey-based path.
     */
    private fun filterUninstalledStoryApp(bean: StoryAppBean): StoryAppBean? {
        val appKey = bean.appKey
        if (!ApkUtil.isInstalled(if (ChannelUtil.isOppo()) bean.oppoAppKey else appKey) && File(
                getAppIconPath(bean)
            ).exists()
        ) {
            return bean
        }
        return null
    }

    private fun getStoryAppFileName(storyAppBean: StoryAppBean): String {
        return storyAppBean.appKey + "_" + storyAppBean.updateTime
    }

    /**
     * Used both by the existence checks and as the save target in downloadStoryAppIcons, so the
     * two always agree on the file location.
     */
    fun getAppIconPath(bean: StoryAppBean): String {
        val fileName = getStoryAppFileName(bean)
        return appDir + fileName + ".png"
    }


    /**
     * Downloads the app icons.
     */
    fun downloadStoryAppIcons(storyAppList: List<StoryAppBean>?) {
        // Unlike the audio files, all icon loads are started together rather than in a chain. An
        // icon whose file already exists is skipped.
        storyAppList?.forEach { bean ->
            val fileName = bean.appKey + bean.updateTime
            if (File(getAppIconPath(bean)).exists()) {
                BBLogUtil.e("$fileName 已存在")
                return@forEach
            }
            val imageUrl = bean.image
            // The load is tied to App.get().curActivity. Only a successful load writes a file, so
            // an icon with no file is requested again on a later run.
            Glide.with(App.get().curActivity)
                .load(imageUrl)
                .asBitmap()
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        animation: GlideAnimation<in Bitmap>
                    ) {
                        // Writes to the same path that filterUninstalledStoryApp checks, so the
                        // app becomes eligible once this save succeeds.
                        saveBitmap(resource, getAppIconPath(bean))
                    }
                })
        }
    }


    /**
     * Saves the bitmap as a PNG file at the given path and returns
     * its absolute path, or null if writing fails.
     */
    fun saveBitmap(mBitmap: Bitmap, path: String): String? {
        return try {
            val file = File(path)
            // An existing file is overwritten in place. Creating the parent folders first lets the
            // first icon be saved even when appDir does not exist yet.
            if (!file.exists()) {
                // Create folder if it does not exist
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            val fos = FileOutputStream(file)
            try {
                // PNG is lossless, so Android ignores the quality value of 100.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            } finally {
                // The stream is closed even when compress or flush throws, and the exception still
                // reaches the outer catch.
                fos.close()
            }
            file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            // Only an IOException is turned into null. Other exceptions pass through to the
            // caller.
            null
        }
    }

}
