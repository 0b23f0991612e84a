/*
 * Shows a full-screen native splash ad with a five-second skip countdown. The ad is either the
 * ad's own view or a layout inflated from SplashAdPresenter, filled with title, description, image
 * and ad-tip icon. The constructor runs initView and then startTimer. CloseTimer posts a tick
 * every second, and its callback updates the skip label and dismisses at tick five. Window focus
 * pauses and resumes that same timer. Both the skip tap and the timeout end in dismiss, which
 * cancels the timer and reports onDismissed, then clears the callback.
 */
package com.jalnoren.plugin.splashadmanager.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.splashadmanager.R
import com.jalnoren.plugin.splashadmanager.presenter.SplashAdPresenter
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.NotchScreenUtil
import com.bumptech.glide.Glide
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.superdo.magina.autolayout.util.LayoutUtil
import rx.functions.Func1

/**
 * 开屏原生广告 View
 *
 * 渲染原生广告，并带有倒计时跳过按钮。
 */
class NativeSplashView : RelativeLayout {
    private lateinit var tvTime: TextView
    private val tag: String
    private val nativeAdResponse: NativeAdResponse
    /**
     * Nullable and mutable so that dismiss can clear it; once it is null, the view reports nothing
     * further.
     */
    private var splashCallback: IShowOpenScreenCallback?
    private var closeTimer: CloseTimer? = null
    private val adConfigItemBean: AdConfigItemBean

    /**
     * @param tag               广告 tag（标签）
     * @param nativeAdResponse  广告 bean 对象
     * @param adConfigItemBean  广告配置 bean，用于获取广告的 Logo 显示类型
     * @param splashCallback    广告显示状态的回调
     */
    constructor(context: Context, tag: String, nativeAdResponse: NativeAdResponse, adConfigItemBean: AdConfigItemBean, splashCallback: IShowOpenScreenCallback?) : super(context) {
        this.tag = tag
        this.nativeAdResponse = nativeAdResponse
        this.adConfigItemBean = adConfigItemBean
        this.splashCallback = splashCallback
        // initView must come first, because the timer callback writes tvTime, a lateinit set
        // inside initView through initTimeView.
        initView()
        startTimer()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // Each method here opens with this PatchProxy check and skips its own body when
        // isSupported is true.
        if (PatchProxy.proxy(arrayOf<Any>((if (hasWindowFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, "onWindowFocusChanged(boolean)", arrayOf<Class<*>?>(java.lang.Boolean.TYPE), Void.TYPE).isSupported) return
        super.onWindowFocusChanged(hasWindowFocus)
        // stop keeps tickCount, so regaining focus resumes the countdown where it paused, e.g. a
        // pause at "3跳过" resumes from 3 rather than restarting at 5.
        if (hasWindowFocus) {
            if (closeTimer != null) {
                closeTimer!!.start()
            }
        } else {
            if (closeTimer != null) {
                closeTimer!!.stop()
            }
        }
    }

    /**
     * 初始化跳过按钮
     */
    private fun initTimeView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "for()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
        tvTime = findViewById(R.id.tv_timer)
        LayoutUtil.adapterTextSize(tvTime, 36)

        // 适配刘海屏
        val sizeNotch = NotchScreenUtil.getNotchSize(context)
        // The cast requires tv_timer's parent to be a ConstraintLayout; the right margin equals
        // the notch size so the button clears the cutout.
        val lp = tvTime.layoutParams as ConstraintLayout.LayoutParams
        lp.setMargins(0, 0, sizeNotch, 0)

        // 跳过按钮被点击
        tvTime.setOnClickListener(OnClickListener {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, "onClick(View)", arrayOf<Class<*>?>(View::class.java), Void.TYPE).isSupported) return@OnClickListener
            // Clearing both listeners makes the skip a one-shot, and onPass is sent before dismiss
            // triggers onDismissed.
            rootView.setOnClickListener(null)
            tvTime.setOnClickListener(null)
            if (splashCallback != null) {
                splashCallback!!.onPass(tag)
            }
            dismiss()
        })
    }

    /**
     * 停止计时并通知广告关闭
     */
    private fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "if()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
        // The null checks plus nulling make dismiss idempotent: if a skip tap and the fifth tick
        // both arrive, onDismissed is reported once.
        if (closeTimer != null) {
            closeTimer!!.reset()
            closeTimer = null
        }
        if (splashCallback != null) {
            splashCallback!!.onDismissed(tag)
            splashCallback = null
        }
    }

    /**
     * 开启自动关闭 Timer
     */
    private fun startTimer() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "new()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
        // Trace: the first tick is immediate with count 0 and shows "5跳过"; count 1 makes the
        // button visible with "4跳过"; count 5 shows "0跳过" and dismisses, about five seconds after
        // start.
        closeTimer = CloseTimer(Func1<Int?, Any> {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, "do(Integer)", arrayOf<Class<*>?>(Int::class.javaObjectType), Void.TYPE).isSupported) return@Func1 Unit
            if (null != it && 1 == it) {
                tvTime.visibility = VISIBLE
            }
            tvTime.text = "${SKIP_SECONDS - it!!}跳过"
            // Dismissing from inside the tick works because handleMessage has already queued the
            // next tick, which reset then removes.
            if (it >= SKIP_SECONDS) {
                dismiss()
            }
            Unit
        })
        closeTimer!!.start()
    }


    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "try()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
        if (splashCallback != null) {
            splashCallback!!.onCreate(tag)
        }

        // The result is the view passed to onExplore: the third-party view, or, for
        // self-rendering, what View.inflate returns with this as root, which is this view.
        val adView = if (nativeAdResponse.isRenderByAd()) {
            //如果是第三方模板，使用第三方的广告view
            nativeAdResponse.getAdView()!!.also {
                addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        } else {
            //自渲染模板，使用 SplashAdPresenter 提供的布局
            rootView.setOnClickListener(OnClickListener {
                if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, "onClick(View)", arrayOf<Class<*>?>(View::class.java), Void.TYPE).isSupported) return@OnClickListener
                nativeAdResponse.onHandleClick(rootView)
            })
            View.inflate(context, SplashAdPresenter.getSplashLayoutRes(), this)
        }

        // 上报广告曝光
        nativeAdResponse.onExplore(adView)

        // 适配字体
        LayoutUtil.adapterTextSize(findViewById<View>(R.id.tv_recommend) as TextView, 60)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        LayoutUtil.adapterTextSize(tvTitle, 51)
        val tvDes = findViewById<TextView>(R.id.tv_des)
        LayoutUtil.adapterTextSize(tvDes, 30)

        // 较短的文案作为标题显示
        val title = nativeAdResponse.getTitle()
        val desc = nativeAdResponse.getDesc()
        // The shorter text becomes the title. For example, title "Summer sale on all shoes" (24
        // chars) and desc "Shoes sale" (10) are swapped. An empty desc keeps the original order,
        // while an empty title with a non-empty desc also swaps.
        if (!TextUtils.isEmpty(desc) && (TextUtils.isEmpty(title) || desc.length < title.length)) {
            tvTitle.text = desc
            tvDes.text = title
        } else {
            tvTitle.text = title
            tvDes.text = desc
        }

        initTimeView()

        // 加载广告图片内容
        val imageUrl = nativeAdResponse.getImageUrl()
        if (!TextUtils.isEmpty(imageUrl)) {
            val ivAd = findViewById<ImageView>(R.id.iv_ad)
            // Skipped for an empty or null URL, leaving iv_ad as the layout defines it.
            Glide.with(context!!).load(imageUrl).asBitmap().into(ivAd)
        }

        // 设置广告标识图标
        val ivAdTip = findViewById<ImageView>(R.id.iv_ad_tip)
        val adTipResId = nativeAdResponse.getAdTipResId()
        // 0 is never a valid Android resource id, so it means no icon and the layout's default is
        // kept.
        if (adTipResId != 0) {
            ivAdTip.setImageResource(adTipResId)
        }

        // --------------------- 业务方 AdTip 设置 ---------------------
        // 根据开屏配置调整 logo。
        BusinessAdUtil.showAdTip(adConfigItemBean.getAdvertiserType(), adConfigItemBean.getLogoType(), ivAdTip)
    }


    /**
     * 每秒回调一次计数的计时器，计数从 0 开始
     */
    private class CloseTimer internal constructor(var callback: Func1<Int?, Any>?) : Handler() {

        /**
         * Starts at -1 so the first tick increments it to 0; only reset restores it.
         */
        private var tickCount = -1

        /**
         * The no-argument Handler constructor binds to the creating thread's Looper, so the view
         * must be built on a thread that has one.
         */
        override fun handleMessage(msg: Message) {
            if (PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, "handleMessage(Message)", arrayOf<Class<*>?>(Message::class.java), Void.TYPE).isSupported) return
            super.handleMessage(msg)
            if (msg.what == MSG_TICK) {
                // The next tick is queued before the callback runs. A reset inside the callback
                // therefore removes it; otherwise the chain would keep ticking with a null
                // callback.
                tickCount++
                sendEmptyMessageDelayed(MSG_TICK, TICK_DELAY_MS)
                if (callback != null) {
                    callback!!.call(tickCount)
                }
            }
        }

        fun start() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "for()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
            // Already ticking (started by the constructor, then the window gains focus): one chain only.
            if (!hasMessages(MSG_TICK)) sendEmptyMessage(MSG_TICK)
        }

        fun stop() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "if()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
            // Removes only pending ticks, keeping the count and callback so that start resumes.
            removeMessages(MSG_TICK)
        }

        fun reset() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "new()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
            removeMessages(MSG_TICK)
            // After reset the handler is inert, and dismiss also drops the reference, so it is
            // never restarted.
            this.callback = null
            tickCount = -1
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            private const val MSG_TICK = 1
            private const val TICK_DELAY_MS = 1000L
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * The count at which the timer dismisses the view, and the number the skip label counts
         * down from.
         */
        private const val SKIP_SECONDS = 5
    }
}
