/*
 * Builds and launches a Baidu native interstitial ad. launchInterstitial stores the ad, its config
 * item and callback in this singleton's shared fields, then starts NativeInterstitialActivity.
 * createView inflates the ad layout into a given root, loads the image and title, and reports
 * exposure and clicks through the callback. The fields are assigned only by launchInterstitial and
 * are never cleared here.
 */
package com.jalnoren.plugin.bdad.view

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.plugin.bdad.R
import com.jalnoren.plugin.bdad.activity.NativeInterstitialActivity
import com.jalnoren.utils.UIUtil
import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 描述:百度原生插屏
 */
object NativeInterstitialView {

    /**
     * Null until the first launchInterstitial call, after which each launch overwrites it.
     */
    var nativeResponse: NativeResponse? = null
    var itemBean: AdConfigItemBean? = null
    var callback: IInterstitialCallback? = null


    /**
     * 动态创建原生插屏的View
     *
     */
    fun createView(data: NativeResponse, rootView: ViewGroup, callback: IInterstitialCallback) {
        //动态添加View
        val view = View.inflate(App.get(), R.layout.plugin_baidumobads_layout_native_interstitial, null)
        val ivAD = view.findViewById<ImageView>(R.id.iv_ad)
        val url = data.imageUrl
        // A null or empty image URL skips loading and leaves the ImageView without an image.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(App.get())
                .load(url)
                .asBitmap()
                .listener(object : RequestListener<String, Bitmap> {
                    // Returning false leaves the load failure to Glide's default handling.
                    override fun onException(e: Exception?, model: String, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    // Returning true marks the result as handled, so the bitmap is set on the view
                    // here rather than by the target.
                    override fun onResourceReady(resource: Bitmap, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        ivAD!!.setImageBitmap(resource)
                        return true
                    }
                })
                .into(ivAD)
        }
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        //广告标题
        tvTitle.text = data.title
        //广告名称适配
        LayoutUtil.adapterView4RL(tvTitle, 0f, 70f)
        LayoutUtil.adapterTextSize(tvTitle, 34)
        // Both -1 values are MATCH_PARENT, so the ad fills rootView.
        rootView.addView(view, -1, -1)

        //广告展示监听
        data.registerViewForInteraction(rootView, object : NativeResponse.AdInteractionListener {
            override fun onADExposed() {
                // The show callback is posted to the UI thread, while the click callback below is
                // called directly.
                UIUtil.runOnUiThread(Runnable { callback.sendShowCb("Baidu_Interstitial_Native", "") })
            }

            override fun onADStatusChanged() {

            }

            override fun onAdUnionClick() {

            }

            override fun onAdClick() {
            }
        })
        //点击事件监听
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every tap on the root is forwarded to the SDK as an ad click before the click
                // callback is sent.
                data.handleClick(rootView)
                callback.sendClickCb("Baidu_Interstitial_Native", "")
            }
        })
    }


    /**
     * 启动原生插屏
     */
    fun launchInterstitial(data: NativeResponse, itemBean: AdConfigItemBean, callback: IInterstitialCallback) {
        nativeResponse = data
        this.itemBean = itemBean
        this.callback = callback
        val intent = Intent(App.get(), NativeInterstitialActivity::class.java)
        // The application context is not an Activity, so NEW_TASK is required to start an activity
        // from it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        UIUtil.startActivityForResult(intent)
    }

}
