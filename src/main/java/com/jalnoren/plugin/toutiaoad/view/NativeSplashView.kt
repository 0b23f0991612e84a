/*
 * Shows a full-screen splash made from one feed ad: the ad's title, description and first image
 * are filled in, and a skip countdown closes it. Inflating happens in the property initializer
 * before init, which then binds views and registers the layout with the ad SDK for show and click
 * events. The layout is scaled by hand for portrait or landscape. Show, click, skip and close are
 * all reported through the optional callback, tagged with TAG. The countdown subscription is
 * shared state: it is cancelled by dismiss and by detaching from the window.
 */
package com.jalnoren.plugin.toutiaoad.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jalnoren.app.App
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.toutiaoad.R
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.OpenScreenUtil
import com.jalnoren.utils.UIUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.superdo.magina.autolayout.util.LayoutUtil

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * @description:开屏信息流广告控件
 */
class NativeSplashView(context: Context, private val mTTFeedAd: TTFeedAd, private val mCallback: IShowOpenScreenCallback?, private val mAppId: String, private val mAdUnitId: String, private val mLogoType: String) : RelativeLayout(context) {
    private val TAG = "TT_Splash_Native"
    private var backgroundImage: AppCompatImageView? = null
    private var experienceImage: AppCompatImageView? = null
    private var adImage: AppCompatImageView? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var timerText: TextView? = null
    private var adTipImage: ImageView? = null
    private var timerSubscription: Subscription? = null
    private var countdownSeconds = 4
    private var materialInfo: MaterialInfoBean? = null
    /**
     * Inflating with this view as root attaches the layout and returns the root, so rootLayout is
     * this view itself. The cast holds because the class is a RelativeLayout. It must be declared
     * above init so that it is set before initViews reads it.
     */
    private val rootLayout: RelativeLayout = if (App.get().isScreenVertical) {
        (View.inflate(App.get(), R.layout.plugin_toutiaoad_layout_native_splash_por, this) as RelativeLayout)
    } else {
        (View.inflate(App.get(), R.layout.plugin_toutiaoad_layout_native_splash_lan, this) as RelativeLayout)
    }

    init {
        initViews()
    }

    /**
     * Cancels the countdown so no tick can call dismiss after the view has left the window.
     */
    public override fun onDetachedFromWindow() {
        timerSubscription?.unsubscribe()
        timerSubscription = null
        super.onDetachedFromWindow()
    }

    private fun initViews() {
        backgroundImage = rootLayout.findViewById(R.id.iv_bg)
        experienceImage = rootLayout.findViewById(R.id.iv_experience)
        adImage = rootLayout.findViewById(R.id.iv_ad)
        titleText = rootLayout.findViewById(R.id.tv_title)
        descText = rootLayout.findViewById(R.id.tv_des)
        timerText = rootLayout.findViewById(R.id.tv_timer)
        adTipImage = rootLayout.findViewById(R.id.iv_adtip)
        // On skip, the callback gets onPass first and then onDismissed from dismiss.
        timerText!!.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback?.onPass(TAG)
                dismiss()
            }
        })
        titleText!!.setText(mTTFeedAd.title)
        descText!!.setText(mTTFeedAd.description)
        if (mTTFeedAd.imageList != null && !mTTFeedAd.imageList.isEmpty()) {
            val ttImage = mTTFeedAd.imageList[0]
            val url = ttImage.imageUrl
            if (!TextUtils.isEmpty(url)) {
                Glide.with(App.get())
                    .load(url)
                    .asBitmap()
                    .placeholder(UIUtil.getDrawable(R.mipmap.plugin_toutiao_native_splash_defalut_bg))
                    .listener(object:RequestListener<String, Bitmap> {
                        // Returning false leaves a failed load to Glide's default handling, so the
                        // placeholder stays.
                        override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        // The bitmap is set here by hand, and returning true tells Glide not to
                        // set it again on the target.
                        override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            adImage?.setImageBitmap(resource)
                            return true
                        }

                    })
                    .into(adImage)
            }
        }
        // The whole inflated layout is passed for both view arguments, so the SDK tracks all of it
        // for show and clicks.
        mTTFeedAd.registerViewForInteraction(rootLayout, rootLayout, object:TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                BBLogUtil.e(TAG, "onAdClicked")
                mCallback?.onClick(TAG)
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                BBLogUtil.e(TAG, "onAdCreativeClick")
                mCallback?.onClick(TAG)
                // materialInfo is only built in onAdShow, so a creative click before a show event
                // sends no click report.
                materialInfo?.sendClick()
            }

            override fun onAdShow(ad: TTNativeAd?) {
                BBLogUtil.e(TAG, "onAdShow")
                mCallback?.onCreate(TAG)
                // Built just before the exposure report so that the report and any later click
                // report carry the same ad fields.
                buildMaterialInfo()
                materialInfo?.sendExposure()
            }
        })
        if (App.get().isScreenVertical) {
            adaptPortraitLayout()
        } else {
            adaptLandscapeLayout()
        }
        BusinessAdUtil.showAdTip("15", mLogoType, adTipImage)
        startCountdown()
    }

    private fun startCountdown() {
        timerSubscription?.unsubscribe()
        // 每秒刷新跳过倒计时，计满后自动关闭
        timerSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object:Action1<Long> {
                override fun call(aLong: Long?) {
                    if (aLong != null && aLong == 0L) {
                        timerText?.setVisibility(View.VISIBLE)
                    }
                    timerText?.setText((4 - aLong!!).toString() + "跳过")
                    if (aLong!! >= countdownSeconds) {
                        dismiss()
                    }

                }
            })
            .subscribe()
    }

    private fun adaptPortraitLayout() {
        val swf = App.getPhoneConf().widthUnit.toFloat()
        // Every size below is a design value on a 1920-high canvas, multiplied by the ratio of the
        // real height unit to 1920.
        val scale = 1.0f * App.getPhoneConf().heightUnit / 1920
        // 背景
        val scaleByWidth = 1520 * scale
        // The background is wider than the screen and is shifted left by half the overflow, which
        // centres it. For example, height 1920 and width 1080 give scaleByWidth 1520, and the
        // margin is -(1520-1080)/2 = -220 on both sides.
        val bgMarginLeft = -(scaleByWidth - swf) / 2
        LayoutUtil.adapterView4RL(backgroundImage!!, scaleByWidth, 1800 * scale, bgMarginLeft, 0f, bgMarginLeft, 0f)
        // 广告小标签
        val adTipImage = rootLayout.findViewById<ImageView>(R.id.iv_adtip)
        LayoutUtil.adapterView4RL(adTipImage, 120 * scale, 44 * scale, 0f, 1634 * scale, 22 * scale, 0f)
        // 大图
        LayoutUtil.adapterView4RL(adImage!!, 875 * scale, 491 * scale, 0f, 690 * scale, 0f, 0f)
        // 描述容器
        val descRes = rootLayout.findViewById<RelativeLayout>(R.id.rl_des)
        LayoutUtil.adapterView4RL(descRes, swf, 400 * scale, 0f, 250 * scale, 0f, 0f)
        // 推荐文字
        val recommendText = rootLayout.findViewById<TextView>(R.id.tv_recommend)
        // The scaled size is truncated to an int before tripling. A scale of 1.0 gives 72, and a
        // scale of 0.75 gives 18*3 = 54.
        LayoutUtil.adapterTextSize(recommendText, (24 * scale).toInt() * 3)
        LayoutUtil.adapterView4RL(recommendText, swf, 90 * scale)
        // 应用标题
        LayoutUtil.adapterTextSize(titleText!!, (20 * scale).toInt() * 3)
        LayoutUtil.adapterView4RL(titleText!!, swf, 70 * scale, 0f, 154 * scale, 0f, 0f)
        // 描述
        descText!!.setLineSpacing(0f, 1.3f * scale)
        LayoutUtil.adapterTextSize(descText!!, (10 * scale).toInt() * 3)
        LayoutUtil.adapterView4RL(descText!!, 494 * scale, 100 * scale, 0f, 252 * scale, 0f, 0f)
        // 立即体验
        LayoutUtil.adapterView4RL(experienceImage!!, 482 * scale, 172 * scale, 0f, 1310 * scale, 0f, 0f)
        OpenScreenUtil.adapterSkit(timerText)
    }

    private fun adaptLandscapeLayout() {
        val lh = App.getPhoneConf().heightUnit
        // Integer arithmetic: a height unit of 1920 gives 900. Any fraction is dropped before the
        // value is passed as a float.
        val lw = 900 * lh / 1920
        val scale = 1.0f * App.getPhoneConf().heightUnit / 1920
        // scaleH compares the real width unit with a 900 design width, while scale compares the
        // height unit with 1920.
        val scaleH = 1.0f * App.getPhoneConf().widthUnit / 900
        LayoutUtil.adapterView4RL(backgroundImage!!, lh.toFloat(), lw.toFloat(), 0f, 0f, 0f, 0f)
        // 大图
        var imgRightMargin = 212 * scale
        // When the width is relatively narrower than the height, the image margin is cut by twice
        // the gap. For example, scale 1 and scaleH 0.9 give 212 - (212 - 190.8) * 2 = 169.6.
        if (scaleH < scale) {
            imgRightMargin -= (imgRightMargin - 212 * scaleH) * 2
        }
        LayoutUtil.adapterView4RL(adImage!!, 892 * scale, 499 * scale, 231 * scale, imgRightMargin, 0f, 0f);
        // 推荐文字
        val recommendText = rootLayout.findViewById<TextView>(R.id.tv_recommend)
        LayoutUtil.adapterTextSize(recommendText, (20 * scale).toInt() * 3)
        LayoutUtil.adapterView4LL(recommendText, 0f, 0f, 88 * 1f, 222 * scale, 0f, 0f)
        // 应用标题
        LayoutUtil.adapterTextSize(titleText!!, (17 * scale).toInt() * 3)
        LayoutUtil.adapterView4LL(titleText!!, 0f, 0f, 88 * 1f, 40 * scale, 0f, 0f)
        // 描述
        descText!!.setLineSpacing(0f, 1.3f)
        LayoutUtil.adapterTextSize(descText!!, (10 * scale).toInt() * 3)
        LayoutUtil.adapterView4LL(descText!!, 475 * 1f, 100 * 1f, 88 * 1f, 20 * scale, 0f, 0f)
        // 立即体验
        LayoutUtil.adapterView4LL(experienceImage!!, (328 * scale).toInt() * 1f, (148 * scale).toInt() * 1f, 72 * 1f, 40 * scale, 0f, 0f)
        // 广告标志
        LayoutUtil.adapterView4RL(adTipImage, 119 * scale, 43 * scale, 0f, 0f, 22 * scale, 52 * scale)
        // 跳过
        OpenScreenUtil.adapterSkit(timerText)
    }

    /**
     * Created lazily on the first lookup and emptied only by clearViewCache.
     */
    private var viewCache: HashMap<Int?, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing id is stored as null, and a null entry looks the same as no entry, so unknown
        // ids are searched for again on every call.
        var v = viewCache!!.get(id)
        if (v == null) {
            v = findViewById(id)
            viewCache!!.put(id, v)
        }
        return v
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Stops the timer and tells the callback, but does not remove the view itself. Both the skip
     * click and the final tick lead here.
     */
    private fun dismiss() {
        timerSubscription?.unsubscribe()
        timerSubscription = null
        mCallback?.onDismissed(TAG)
    }

    private fun buildMaterialInfo() {
        val title = mTTFeedAd.title
        val desc = mTTFeedAd.description
        // Falls back to an empty URL when the ad has no image, so the bean is still built.
        val url = mTTFeedAd.imageList?.firstOrNull()?.imageUrl ?: ""
        materialInfo = MaterialInfoBean(
            title,
            desc,
            "",
            url,
            BusinessAdUtil.getCnStrWithAdvertiser("15"),
            mAppId,
            mAdUnitId,
            "1"
        )
    }
}
