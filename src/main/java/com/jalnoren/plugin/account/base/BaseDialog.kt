/*
 * Provides an abstract dialog base whose onCreate sets the layout id from setContentViewResID,
 * then sizes and positions the window, then calls initViews, in that order. Subclasses supply the
 * layout and view setup, and may override isVerticalScreen to choose how the configured phone
 * dimensions map to the window size.
 */
package com.jalnoren.plugin.account.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.jalnoren.app.App
import com.jalnoren.plugin.account.R
import com.jalnoren.utils.UIUtil

/**
 * Describe:Dialog 父类封装
 */

abstract class BaseDialog(context: Context) : Dialog(context, R.style.Common_Dialog) {
    /**
     * Called once from onCreate, and the returned layout resource is passed to setContentView.
     */
    abstract fun setContentViewResID(): Int

    /**
     * Defaults to false, so initSize swaps the configured width and height unless a subclass
     * overrides this.
     */
    open fun isVerticalScreen(): Boolean {
        return false
    }

    /**
     * Runs after setContentView and initSize, so views from the layout can be looked up here.
     */
    abstract fun initViews()

    /**
     * 初始化 Dialog 的宽高
     */
    private fun initSize(){
        // Anchors the dialog at the bottom-right, and lets an outside tap or the back key dismiss
        // it.
        window!!.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val dm = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getMetrics(dm)
        val lp = window!!.attributes
        // Vertical keeps the configured sizes as they are, while otherwise they swap: a 1080 by
        // 1920 config gives width 1920 and height 1080.
        when (isVerticalScreen()) {
            true -> {
                lp.width = App.getPhoneConf().width
                lp.height = App.getPhoneConf().height
            }
            false -> {
                lp.width = App.getPhoneConf().height
                lp.height = App.getPhoneConf().width
            }
        }
    }

    /**
     * 判断点击的位置是否在 dialog 界面外
     * @param context 上下文
     * @param event 触摸事件
     * @return true：点击外部，false：点击内部
     */
    @SuppressLint("NewApi")
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = if (Build.VERSION.SDK_INT >= 3) {
            ViewConfiguration.get(context).scaledWindowTouchSlop
        } else {
            ViewConfiguration.get(context).scaledWindowTouchSlop
        }
        val decorView = window!!.decorView
        // Allows the touch slop past every edge: with slop 8 and a 500-wide decor view, x from -8
        // to 508 counts as inside.
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIUtil.setForceDarkAllowedWithLowVersion(window)
        setContentView(setContentViewResID())
        initSize()
        initViews()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 结果未使用，触摸事件仍交给父类处理
        isOutOfBounds(context, event)
        return super.onTouchEvent(event)
    }
}
