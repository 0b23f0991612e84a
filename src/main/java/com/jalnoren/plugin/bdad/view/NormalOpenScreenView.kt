/*
 * Shows a splash ad by inflating the ad layout into the given root and exposing its ad container,
 * with a skip label that counts down. startTimer builds a CloseTimer whose ticks update the label
 * on the UI thread, then shows the label and starts counting one second later. Tapping the label
 * stops the timer and reports pass, then dismissed, to the callback. findViewCached looks up and
 * remembers views inside the inflated content.
 */
package com.jalnoren.plugin.bdad.view

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.bdad.R
import com.jalnoren.utils.OpenScreenUtil
import com.jalnoren.utils.UIUtil

class NormalOpenScreenView : RelativeLayout {

    private var contentView: View? = null
    private var adContainer: ViewGroup? = null
    private var timerText: TextView? = null
    private var closeTimer: CloseTimer? = null
    private var callback: IShowOpenScreenCallback? = null
    /**
     * Created on first lookup and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, rootView: ViewGroup, listener: IShowOpenScreenCallback?) : super(context) {
        callback = listener
        initViews(rootView)
    }

    fun getAdRootView(): ViewGroup? {
        return adContainer
    }

    /**
     * 取消计时
     */
    private fun cancelTimer() {
        // Removes any queued ticks before dropping the timer, so no further onTick or onFinish
        // arrives.
        if (closeTimer != null) {
            closeTimer!!.reset()
        }
        closeTimer = null
    }

    /**
     * 启动计时
     */
    fun startTimer() {
        closeTimer = CloseTimer(object : TimerListener {
            override fun onTick(seconds: Int) {
                UIUtil.postTaskSafely(
                    Runnable {
                        timerText?.text = "${seconds}跳过"
                    }
                )
            }

            override fun onFinish() {
                cancelTimer()
            }
        })
        // 延迟1s开启计时
        UIUtil.postTaskDelay(
            Runnable {
                timerText?.visibility = View.VISIBLE
                closeTimer?.start()
            },
            1000
        )
    }

    /**
     * 初始化视图
     */
    private fun initViews(rootView: ViewGroup) {
        // With a non-null root, View.inflate attaches the layout to rootView and returns rootView,
        // so contentView is the root itself.
        contentView = inflate(App.get(), R.layout.plugin_baidumobads_startupre, rootView)

        timerText = contentView!!.findViewById<TextView>(R.id.tv_timer)
        timerText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cancelTimer()
                // Detaching the listener means repeated taps report to the callback only once.
                timerText?.setOnClickListener(null)
                callback?.onPass("Baidu_Splash_Basis")
                callback?.onDismissed("Baidu_Splash_Basis")
            }
        })
        OpenScreenUtil.adapterSkit(timerText)
        // ad
        adContainer = rootView.findViewById<ViewGroup>(R.id.rl_ad)
    }

    /**
     * find view 并把view对象根据viewID缓存在本地
     */
    fun findViewCached(viewId: Int): View? {
        var view: View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that found nothing stores null, so that id is searched again on every call.
        view = viewCache?.get(viewId)
        if (view == null) {
            view = contentView?.findViewById<View>(viewId)
            viewCache?.put(viewId, view)
        }
        return view
    }

    /**
     * 清除viewCache
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache?.clear()
        }
    }

    /**
     * 广告倒计时 自定义
     */
    class CloseTimer(listener: TimerListener) : Handler(), Runnable {

        /**
         * With 4, run ticks 4, 3, 2, 1, 0 one second apart, and onFinish comes on the sixth run.
         */
        private val durationSeconds: Int = 4

        /**
         * 剩余多少秒
         */
        private var remainingSeconds: Int = 0
        private var listener: TimerListener? = null

        init {
            this.listener = listener
        }

        /**
         * @description 启动计时
         *
         */
        fun start() {
            reset()
            this.post(this)
        }

        /**
         * @description 重置计时
         *
         */
        fun reset() {
            this.removeCallbacksAndMessages(null)
            remainingSeconds = durationSeconds
        }

        override fun run() {
            // The next run is queued before the listener is called; on finish, reset removes that
            // queued run.
            postDelayed(this, 1000)
            if (remainingSeconds < 0) {
                listener?.onFinish()
                // reset sets the count back to 4, then the decrement below leaves it at 3.
                reset()
            } else {
                listener?.onTick(remainingSeconds)
            }
            remainingSeconds--
        }
    }

    interface TimerListener {

        fun onTick(seconds: Int)

        fun onFinish()
    }
}
