package com.jalnoren.plugin.parentcenter.ui.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import com.jalnoren.plugin.parentcenter.common.VideoCacheHelper
import com.jalnoren.plugin.parentcenter.event.AdVideoCompletionEvent
import com.jalnoren.utils.ToastUtil
import de.greenrobot.event.EventBus

/**
 * Plays an ad video full screen (its cached copy when there is one, else "url"); at the end it tells the cover
 * dialog (AdVideoCompletionEvent with the extra "Adid") and closes.
 */
class AdVideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = VideoView(this)
        setContentView(video)
        val cache = VideoCacheHelper.getCacheFile(intent.getStringExtra("updateTime"))
        video.setVideoURI(if (cache.exists()) Uri.fromFile(cache) else Uri.parse(intent.getStringExtra("url") ?: ""))
        video.setOnCompletionListener {
            EventBus.getDefault().post(AdVideoCompletionEvent(intent.getStringExtra("Adid") ?: ""))
            finish()
        }
        video.setOnErrorListener { _, _, _ ->
            ToastUtil.toastShort("视频播放失败")
            finish()
            true
        }
        video.start()
    }
}
