/*
 * Shows a Baidu native ad response as a full-screen splash: it inflates a portrait or landscape
 * layout, sizes each child view against a design height of 1920 units, fills in the text and
 * image, and hands the root view to the SDK. When the SDK reports exposure, the view notifies the
 * callback and sends exposure tracking. A CloseTimer ticks once per second, updating the skip
 * label and dismissing at tick 5; tapping the label skips early. The closed flag is shared by the
 * click handler and dismiss, and dismiss clears the callback so it reports onDismissed at most
 * once.
 */
package com.jalnoren.plugin.bdad.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.jalnoren.app.App
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.bdad.R
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.OpenScreenUtil
import com.jalnoren.utils.UIUtil
import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.util.LayoutUtil
import rx.functions.Func1

/**
 * @Description: 原生开屏广告
 *
 */
class NativeOpenScreenView(context: Context, mOpenScreenCallback: IShowOpenScreenCallback?, mNativeData: NativeResponse, mAppId: String, mAdUnitId: String, mLogoType: String) : RelativeLayout(context),View.OnClickListener {

    /**
     * Ticks from construction until dismiss; null after dismiss.
     */
    private var closeTimer: CloseTimer? = null
    private var callback: IShowOpenScreenCallback? = null
    private val nativeResponse: NativeResponse
    private var bgView: AppCompatImageView? = null // 背景图
    private var experienceView: AppCompatImageView? = null // 立即体验按钮
    private var adView: AppCompatImageView? = null // 广告图片
    private var titleView: TextView? = null // 标题
    private var descView: TextView? = null // 副标题
    private var timerView: TextView? = null // 倒计时
    private var adTipView: ImageView? = null // 广告Tip
    /**
     * Stays null until the SDK reports exposure, so a background click before that sends no local
     * click tracking.
     */
    private var materialInfo: MaterialInfoBean? = null
    /**
     * Set by dismiss; background clicks are ignored once it is true.
     */
    private var closed = false

    private var rootView: View? = null
    private var appId: String? = null
    private var adUnitId: String? = null
    private var logoType: String? = null

    /**
     * Tick count at which the splash dismisses itself, about five seconds after construction.
     */
    private val timeoutSeconds = 5


    init {
        this.callback = mOpenScreenCallback
        this.nativeResponse = mNativeData
        this.appId = mAppId
        this.adUnitId = mAdUnitId
        this.logoType = mLogoType

        // The layout must be inflated first, because findView reads rootView. initViews must run
        // before initListener, which dereferences bgView and timerView with !!.
        rootView = if (App.get().isScreenVertical) { // 竖屏
            View.inflate(context, R.layout.plugin_baidumobads_layout_open_screen_por, this)
        } else {
            View.inflate(context, R.layout.plugin_baidumobads_layout_open_screen_lan, this)
        }

        initViews()
        initListener()
        startCloseTimer()
    }

    private fun initViews() {
        bgView = findView(R.id.iv_bg)
        experienceView = findView(R.id.iv_experience)
        adView = findView(R.id.iv_ad)
        titleView = findView(R.id.tv_title)
        descView = findView(R.id.tv_des)
        timerView = findView(R.id.tv_timer)
        adTipView = findView(R.id.iv_adtip)
        if (App.get().isScreenVertical) { // 竖屏
            adaptPortrait()
        } else { // 横屏
            adaptLandscape()
        }

        // 标题副标题显示规则
        var title = nativeResponse.desc
        var desc = nativeResponse.title
        // && binds tighter than ||. Title starts as the response's desc and desc as its title, and
        // they swap back when desc is empty or the title is at least as long. So the longer text
        // becomes the title, and ties go to the response's title. Example: title "Game" (4) and
        // desc "Play now free" (13) keep "Play now free" as the title.
        if (TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc) && desc.length >= title.length) {
            title = nativeResponse.title
            desc = nativeResponse.desc
        }
        titleView?.text = title
        descView?.text = desc

        // 图片处理
        val imgUrl = nativeResponse.imageUrl
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(App.get())
                    .load(imgUrl)
                    .placeholder(UIUtil.getDrawable(R.mipmap.plugin_baidu_native_splash_defalut_bg))
                    .into(adView)
        }

        // 广告Tip
        BusinessAdUtil.showAdTip("2", logoType, adTipView)

        // 将View给SDK，SDK会为它添加点击
        nativeResponse.registerViewForInteraction(rootView, object : NativeResponse.AdInteractionListener {
            // Hops to the UI thread. The material info must be built before sendExposure is
            // called, or the safe call would skip it.
            override fun onADExposed() {
                UIUtil.runOnUiThread(Runnable {
                    callback?.onCreate("Baidu_Splash_Native")
                    createMaterialInfo(nativeResponse)
                    materialInfo?.sendExposure()
                })

            }

            override fun onAdClick() {

            }

            override fun onAdUnionClick() {
            }

            override fun onADStatusChanged() {

            }

        })
    }

    override fun onClick(v: View) {
        when (v) {
            // Forwards the tap to the callback, to local tracking and then to the SDK. Leaving the
            // app is reported only when the ad is not a download.
            bgView -> {
                if (closed) {
                    return
                }
                callback?.onClick("Baidu_Splash_Native")
                // 开屏本地点击
                materialInfo?.sendClick()
                nativeResponse.handleClick(rootView)
                if (!nativeResponse.isDownloadApp) {
                    callback?.onLeaveApp("Baidu_Splash_Native")
                }
            }
            // Detaches both listeners first, so no further tap reaches the callback before it is
            // cleared.
            timerView -> {
                bgView?.setOnClickListener(null)
                timerView?.setOnClickListener(null)
                callback?.onPass("Baidu_Splash_Native")
                dismiss()
            }
        }
    }

    private fun startCloseTimer() {
        closed = false
        // The timer calls this with ticks 0, 1, 2 and so on. Tick 0 shows "5跳过" while the label
        // may still be hidden; tick 1 makes it visible with "4跳过". Tick 5 shows "0跳过" and
        // dismisses.
        closeTimer = CloseTimer(Func1<Int, Any> { time ->
            if (time != null && time == 1) {
                timerView?.visibility = View.VISIBLE
            }
            timerView?.text = (5 - time).toString() + "跳过"
            if (time >= timeoutSeconds) {
                dismiss()
            }
            // Func1 must return a value, so Unit is returned.
            Unit
        })
    }

    private fun adaptPortrait() {

        val screenWidth: Float = App.getPhoneConf().widthUnit.toFloat()
        // The scale factor is the height in units divided by the 1920 design height. All design
        // sizes below are multiplied by it.
        val sw = 1.0f * (App.getPhoneConf().heightUnit) / 1920
        val originWidth = 1520
        val originHeight = 1800
        val originImageWidth = 875
        val originImageHeight = 491
        val imageWidth = originImageWidth * sw
        val imageHeight = originImageHeight * sw

        val width = originWidth * sw
        val height = originHeight * sw

        // The background is wider than the screen, so negative side margins centre it. Example:
        // with a height of 1920 and a width of 1080, sw is 1, and each side margin is -(1520 -
        // 1080) / 2 = -220.
        val ivBgMargin = -(width - screenWidth) / 2
        LayoutUtil.adapterView4RL(bgView!!, width, height, ivBgMargin, 0f, ivBgMargin, 0f)

        LayoutUtil.adapterView4RL(findView<ImageView>(R.id.iv_adtip), 120 * sw, 44 * sw, 0f, 1634 * sw, 22 * sw, 0f)
        LayoutUtil.adapterView4RL(adView!!, imageWidth, imageHeight, 0f, 690 * sw, 0f, 0f)

        LayoutUtil.adapterView4RL(findView<RelativeLayout>(R.id.rl_des), screenWidth, 400 * sw, 0f, 250 * sw, 0f, 0f)

        val recommendView: TextView = findView(R.id.tv_recommend)
        // The size is truncated to a whole number before tripling. For example, sw = 0.5 gives 12
        // * 3 = 36.
        LayoutUtil.adapterTextSize(recommendView, (24 * sw).toInt() * 3)
        LayoutUtil.adapterView4RL(recommendView, screenWidth, 90 * sw)

        LayoutUtil.adapterTextSize(titleView!!, (20 * sw).toInt() * 3)
        LayoutUtil.adapterView4RL(titleView!!, screenWidth, 70 * sw, 0f, 154 * sw, 0f, 0f)

        val fontSizeUnit = 10 * sw
        descView!!.setLineSpacing(0f, 1.3f * sw)
        LayoutUtil.adapterTextSize(descView!!, (fontSizeUnit).toInt() * 3)
        LayoutUtil.adapterView4RL(descView!!, 494 * sw, 100 * sw, 0f, 252 * sw, 0f, 0f)

        LayoutUtil.adapterView4RL(experienceView!!, 482 * sw, 172 * sw, 0f, 1310 * sw, 0f, 0f)
        OpenScreenUtil.adapterSkit(timerView)
    }

    private fun adaptLandscape() {
        // 横屏
        val screenHeight = App.getPhoneConf().heightUnit
        // 横屏时的长宽比例
        val sw = 1.0f * (App.getPhoneConf().heightUnit) / 1920
        // This is a second scale, from the width in units over 900. It corrects the image's top
        // padding when the width scales less than the height.
        val sh = 1.0f * (App.getPhoneConf().widthUnit) / 900

        // 背景图
        val newWidth = screenHeight.toFloat()
        // Integer division happens before toFloat, so the height is truncated. For example, 1080 *
        // 900 / 1920 gives 506.
        val newHeight = (screenHeight * 900 / 1920).toFloat()

        // 图片
        val originImageWidth = 892
        val originImageHeight = 499
        val imageWidth = originImageWidth * sw
        val imageHeight = originImageHeight * sw

        var imageHeightPadding = 212f * sw
        val tempHeightPadding = 212f * sh
        if (sh < sw) {
            // This equals 2 * 212 * sh - 212 * sw. Example: with sw = 1 and sh = 0.8, the padding
            // is 212 - 2 * (212 - 169.6) = 127.2.
            imageHeightPadding -= (imageHeightPadding - tempHeightPadding) * 2
        }

        // 背景图
        LayoutUtil.adapterView4RL(bgView!!, newWidth, newHeight, 0f, 0f, 0f, 0f)

        // 图片
        val adViewMargin = 231f * sw
        LayoutUtil.adapterView4RL(adView!!, imageWidth, imageHeight, adViewMargin, imageHeightPadding, 0f, 0f)

        // 横屏文案位置
        val longTop = 222 * sw
        val recommendView: TextView = findView(R.id.tv_recommend)
        LayoutUtil.adapterTextSize(recommendView, (20 * sw).toInt() * 3)
        LayoutUtil.adapterView4LL(recommendView, 0f, 0f, 88f, longTop, 0f, 0f)

        LayoutUtil.adapterTextSize(titleView!!, (17 * sw).toInt() * 3)
        LayoutUtil.adapterView4LL(titleView!!, 0f, 0f, 88f, 40 * sw, 0f, 0f)

        val fontSizeUnit = 10 * sw
        descView!!.setLineSpacing(0f, 1.3f)
        LayoutUtil.adapterTextSize(descView!!, (fontSizeUnit).toInt() * 3)
        LayoutUtil.adapterView4LL(descView!!, 475f, 100f, 88f, 20 * sw, 0f, 0f)

        OpenScreenUtil.adapterSkit(timerView)

        val experienceViewMargin = 72f
        // The sizes are truncated to whole units, then turned back into floats.
        LayoutUtil.adapterView4LL(experienceView!!, (328 * sw).toInt() * 1f, (148 * sw).toInt() * 1f, experienceViewMargin, 40 * sw, 0f, 0f)

        LayoutUtil.adapterView4RL(findView<ImageView>(R.id.iv_adtip), 119 * sw, 43 * sw, 0f, 0f, 22 * sw, 52 * sw)
    }


    private fun dismiss() {
        // The timer is released before the callback is notified. This stops any pending tick from
        // calling dismiss again.
        closed = true
        closeTimer?.release()
        closeTimer = null

        // 关闭
        callback?.onDismissed("Baidu_Splash_Native")
        // Cleared so that later SDK events or ticks reach no callback.
        callback = null

    }


    private fun initListener() {
        bgView!!.setOnClickListener(this)
        timerView!!.setOnClickListener(this)
    }

    /**
     * Called only from onADExposed, so the bean exists only after exposure.
     */
    private fun createMaterialInfo(nativeResponseBean: NativeResponse) {
        materialInfo = MaterialInfoBean(nativeResponseBean.title,
                nativeResponseBean.desc,
                nativeResponseBean.iconUrl,
                nativeResponseBean.imageUrl,
                BusinessAdUtil.getCnStrWithAdvertiser("2"),
                appId, adUnitId, "1")
    }

    /**
     * 查找指定id的view
     *
     */
    private fun <T : View> findView(viewId: Int): T {
        // Requires rootView to have been inflated. The result type is inferred from the call site,
        // and no check is made that the id matches that type.
        return rootView!!.findViewById<T>(viewId)
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Ticks start
     * as soon as the timer is constructed.
     */
    private class CloseTimer(private var callback: Func1<Int, Any>?) : Handler() {
        private val tickWhat = 1
        private val interval = 1000L
        /**
         * Starts at -1 so that the immediate first message reports tick 0.
         */
        private var curTime = -1

        init {
            startTimer()
        }

        fun getCallback(): Func1<Int, Any>? {
            return callback
        }

        fun startTimer() {
            sendEmptyMessage(tickWhat)
        }

        fun stopTimer() {
            removeMessages(tickWhat)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == tickWhat) {
                curTime++
                sendEmptyMessageDelayed(tickWhat, interval)
                if (callback != null) {
                    callback!!.call(curTime)
                }
            }

        }


        /**
         * Resetting curTime means a later startTimer would count from 0 again, but without a
         * callback until setCallback is called.
         */
        fun release() {
            stopTimer()
            this.callback = null
            curTime = -1
        }

        fun setCallback(callback: Func1<Int, Any>?) {
            this.callback = callback
        }

    }


}
