/*
 * Shows a Baidu native video-patch ad: it inflates a fixed layout, fills it from the
 * NativeResponse and reports show, click and close events through IInterstitialCallback. The
 * content is filled only when the response has an image URL, which covers the bitmap, the ad-tip
 * badge, the click handler and the title. Otherwise the inflated layout stays unfilled. Attaching
 * the view registers the content container with the SDK for exposure tracking, and detaching
 * reports a close. All view lookups go through findCachedView, which caches each id's view after
 * its first search.
 */
package com.jalnoren.plugin.bdad.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.plugin.bdad.R
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.UIUtil
import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.util.HashMap

/**
 * 百度原生视频贴片广告View
 */
class NativeVideoPatchPreView(context: Context, val data: NativeResponse, itemBean: AdConfigItemBean, val callback: IInterstitialCallback) : RelativeLayout(context) {

    /**
     * Created lazily by findCachedView. Maps a resource id to the view found for it.
     */
    private var viewCache: MutableMap<Int, View>? = null

    init {
        //加载布局
        View.inflate(context, R.layout.plugin_baidumobads_layout_video_pre_ad, this)
        // Every binding below depends on this check, so a response with no image URL leaves the
        // image, tip, click handler and title unset.
        if (!TextUtils.isEmpty(data.imageUrl)) {
            Glide.with(App.get())
                    .load(data.imageUrl).asBitmap()
                    .listener(object : RequestListener<String, Bitmap> {
                        // Returning true tells Glide the listener handled the result, so the
                        // bitmap reaches the ImageView only through this setImageBitmap call.
                        override fun onResourceReady(resource: Bitmap, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            ((findCachedView(R.id.iv_third_ad)!! as ImageView).setImageBitmap(resource))
                            return true
                        }

                        // Returning false leaves failure handling to Glide's default behaviour.
                        override fun onException(e: java.lang.Exception, model: String, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    }).into(1240, 692)
            BusinessAdUtil.showAdTip("2", itemBean.logoType, findCachedView(com.jalnoren.plugin.bdad.R.id.iv_ad_tip) as ImageView?)
            (findCachedView(R.id.rl_third_ad_content) as AutoRelativeLayout).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    data.handleClick(findCachedView(R.id.rl_third_ad_content) as AutoRelativeLayout)
                    callback.sendClickCb("Baidu_Videopatch_Native", "")
                }
            })
            // Uses whichever text is present, and when both are present uses the longer one, with
            // ties going to desc. Example: title "Sale" (4 chars) and desc "Big sale today" (14
            // chars) gives the desc.
            val title = if (TextUtils.isEmpty(data.title)) data.desc else if (TextUtils.isEmpty(data.desc)) data.title else if (data.title.length > data.desc.length) data.title else data.desc
            (findCachedView(R.id.tv_third_ad_title) as AutoTextView).text = title
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers the same container used for clicks so the SDK can detect when the ad is
        // exposed. Only the exposure callback is forwarded.
        data.registerViewForInteraction(findCachedView(R.id.rl_third_ad_content) as AutoRelativeLayout, object : NativeResponse.AdInteractionListener {
            override fun onAdClick() {

            }

            override fun onAdUnionClick() {
            }

            override fun onADExposed() {
                // The exposure notice goes through UIUtil.runOnUiThread before sendShowCb is
                // called.
                UIUtil.runOnUiThread(object : Runnable {
                    override fun run() {
                        callback.sendShowCb("Baidu_Videopatch_Native", "")
                    }
                })
            }

            override fun onADStatusChanged() {
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Every detach, including one after a later re-attach, sends a close callback.
        callback.sendCloseCb("Baidu_Videopatch_Native", "")
    }

    /**
     * On a cache miss it searches the view tree with findViewById and stores the result. Later
     * calls for the same id return the stored entry without searching again.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view: View? = viewCache!!.get(resId)
        if (view == null) {
            view = findViewById(resId)
            viewCache!!.put(resId, view)
        }
        return view;
    }

    /**
     * After this, each id is looked up in the view tree again on its next request.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
