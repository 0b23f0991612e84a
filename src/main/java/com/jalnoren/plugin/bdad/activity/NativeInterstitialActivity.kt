/*
 * Shows a full-screen Baidu native interstitial ad whose response, config and callback are handed
 * over through NativeInterstitialView before the screen starts. initView loads the ad image, shows
 * the longer of title and description, registers the content area with the SDK, and plays one of
 * three matching title images and sounds picked at random. Clicking the content passes the click
 * to the SDK and the callback, and coming back to the screen afterwards closes it; the close
 * button closes it directly. Each finish reports a close through the callback, and the lifecycle
 * methods stop and release the sound.
 */
package com.jalnoren.plugin.bdad.activity

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.jalnoren.base.BaseActivity
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.plugin.bdad.BaiduMobAdsConstant
import com.jalnoren.plugin.bdad.R
import com.jalnoren.plugin.bdad.view.NativeInterstitialView
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.widgets.RoundImageView
import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

import java.util.HashMap

import kotlin.random.Random

/**
 * Describe：百度信息流插屏广告
 */
class NativeInterstitialActivity : BaseActivity() {

    /**
     * These three are read from NativeInterstitialView once, when the instance is created, so they
     * must be set before launch; if any is null, initView closes the screen at once.
     */
    private val adConfig: AdConfigItemBean? = NativeInterstitialView.itemBean
    private val nativeResponse: NativeResponse? = NativeInterstitialView.nativeResponse
    private val callback: IInterstitialCallback? = NativeInterstitialView.callback
    /**
     * Lazily created map from view id to the looked-up view, used only by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set by a content click so that onResume closes the screen when the user comes back from the
     * ad.
     */
    private var clicked = false

    /**
     * Runs on every close path, including the early exit in initView, so the callback always hears
     * of a close when it is present.
     */
    override fun finish() {
        callback?.sendCloseCb(BaiduMobAdsConstant.interstitialNativeId, "")
        super.finish()
    }

    override fun initContentView(): View {
        return View.inflate(this, R.layout.plugin_baidumobads_native_interstitial_view, null)
    }

    override fun initView() {
        super.initView()

        if (nativeResponse == null || adConfig == null || callback == null) {
            finish()
            return
        }

        if (!TextUtils.isEmpty(nativeResponse.imageUrl)) {
            Glide.with(this)
                .load(nativeResponse.imageUrl)
                .asBitmap()
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: String,
                        target: Target<Bitmap>,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true tells Glide the result is handled, so the bitmap is set
                        // here by hand instead of into a target view.
                        findCachedView<RoundImageView>(R.id.iv_ad).setImageBitmap(resource)
                        return true
                    }

                    override fun onException(
                        e: Exception,
                        model: String,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                })
                .into(540, 970)
        }

        // 广告标题
        val title = when {
            // title 和 desc 都是空的，显示 desc（desc 是空）
            TextUtils.isEmpty(nativeResponse.title) && TextUtils.isEmpty(nativeResponse.desc) -> nativeResponse.desc
            // 只有一个有值，那么显示 有值的那个
            TextUtils.isEmpty(nativeResponse.desc) -> nativeResponse.title
            // Worked example: title "Hi" and desc "Hello" give "Hello"; on equal lengths the else
            // branch also picks desc.
            TextUtils.isEmpty(nativeResponse.title) -> nativeResponse.desc
            // 都有值，显示 字数多的那个
            nativeResponse.title.length > nativeResponse.desc.length -> nativeResponse.title
            else -> nativeResponse.desc
        }
        findCachedView<AutoTextView>(R.id.tv_title).text = title

        // 注册控件事件
        nativeResponse.registerViewForInteraction(
            findCachedView<AutoRelativeLayout>(R.id.rl_ad_content),
            object : NativeResponse.AdInteractionListener {
                // The exposure report is posted to the UI thread before the show callback is sent.
                override fun onADExposed() {
                    UIUtil.runOnUiThread {
                        callback?.sendShowCb(BaiduMobAdsConstant.interstitialNativeId, "")
                    }
                }

                override fun onADStatusChanged() {}

                override fun onAdClick() {}

                override fun onAdUnionClick() {}

            }
        )

        // 音频和图片都是 3 张
        val index = Random.nextInt(0, 3)

        // 显示标题
        (findCachedView<ImageView>(R.id.iv_title)).setImageResource(getTitleImageRes(index))

        // 播放音效
        mediaPlayer = MediaPlayer.create(this@NativeInterstitialActivity, getTitleAudioRes(index))
        // The same random index (0 to 2, upper bound excluded) chooses both the title image and
        // its sound, so they always match.
        mediaPlayer!!.start()

        // 点击广告
        (findCachedView<AutoRelativeLayout>(R.id.rl_ad_content)).setOnClickListener {
            // 关闭音乐
            mediaPlayer?.stop()
            // 这里将界面作为参数，表示点击界面
            nativeResponse?.handleClick((findCachedView<AutoRelativeLayout>(R.id.rl_ad_content)))
            // The click goes to the SDK first, then the callback is told and clicked is set.
            callback?.sendClickCb(BaiduMobAdsConstant.interstitialNativeId, "")
            clicked = true
        }

        // 关闭广告
        (findCachedView<ImageView>(R.id.iv_close)).setOnClickListener {
            // Sends key "1" before closing; finish then adds the close callback.
            callback?.sendUmAdKey(BaiduMobAdsConstant.interstitialNativeId, "1")
            finish()
        }

        // 显示广告角标，类型参数传 2
        BusinessAdUtil.showAdTip("2", adConfig!!.logoType, findCachedView<ImageView>(R.id.iv_ad_tip))
    }

    override fun onPause() {
        super.onPause()
        // A stopped MediaPlayer is not restarted in onResume, so the sound does not play again
        // after a pause.
        mediaPlayer?.stop()
    }

    override fun onResume() {
        super.onResume()
        // 点击广告后回到界面，finish Activity
        if (clicked) {
            // Only a prior click closes the screen here; a normal resume keeps it open.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release frees the player, and nulling it makes later stop and release calls no-ops.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Any index outside 0 to 2 falls back to the first image; getTitleAudioRes uses the same
     * mapping for sounds.
     */
    private fun getTitleImageRes(index: Int): Int {
        return when (index) {
            0 -> R.mipmap.ad_manager_interstitial_native_title_1
            1 -> R.mipmap.ad_manager_interstitial_native_title_2
            2 -> R.mipmap.ad_manager_interstitial_native_title_3
            else -> R.mipmap.ad_manager_interstitial_native_title_1
        }
    }

    private fun getTitleAudioRes(index: Int): Int {
        return when (index) {
            0 -> R.raw.ad_manager_interstitial_native_title_1
            1 -> R.raw.ad_manager_interstitial_native_title_2
            2 -> R.raw.ad_manager_interstitial_native_title_3
            else -> R.raw.ad_manager_interstitial_native_title_1
        }
    }

    /**
     * Looks each id up with findViewById once and caches it, but a stored null counts as a miss,
     * so an unmatched id is searched again on every call; a wrong T only fails at the caller's
     * cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

    /**
     * Empties the cache so that the next lookups go back to findViewById.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
