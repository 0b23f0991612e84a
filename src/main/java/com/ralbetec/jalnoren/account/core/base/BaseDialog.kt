/*
 * Abstract dialog that fills the display anchored bottom-right, blocks screenshots, and closes
 * itself when the screen fold state changes; subclasses only supply a layout and set up views.
 * onCreate prepares dark-mode support and the keyboard-resize helper, then inflates the layout
 * before sizing and view setup, so initViews sees a sized window with its views. The helper is
 * bound to the decor view on attach and cleared on detach. show registers screenFoldListener and
 * dismiss unregisters it, so reassigning that field while showing leaves the old listener
 * registered.
 */
package com.ralbetec.jalnoren.account.core.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import com.ralbetec.jalnoren.account.core.R
import com.ralbetec.jalnoren.account.core.interfaces.IScreenFoldListener
import com.ralbetec.jalnoren.account.core.manager.ScreenFoldManager
import com.ralbetec.jalnoren.account.core.utils.AndroidBug5497Workaround
import com.ralbetec.jalnoren.account.core.utils.UIUtil

/**
 * 对话框
 */
abstract class BaseDialog constructor(context: Context) : Dialog(
    context,
    R.style.AccountDialogStyle
) {
    //屏幕适配助手
    private var androidBug5497Workaround: AndroidBug5497Workaround? = null

    //折叠屏幕监听
    var screenFoldListener: IScreenFoldListener = object : IScreenFoldListener {
        // Any fold change, in either direction, closes the dialog; going through dismiss also
        // unregisters this listener.
        override fun onFoldChange(isFold: Boolean) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //低版本安卓设置深色模式支持
        UIUtil.setForceDarkAllowedWithLowVersion(window)

        //5497问题修复
        androidBug5497Workaround = AndroidBug5497Workaround()

        // The layout must be set before initViews so subclasses can look up their views.
        setContentView(setContentViewResID())
        initSize()
        initViews()
    }

    //设置视图id
    abstract fun setContentViewResID(): Int

    //初始化大小
    private fun initSize() {
        // 靠右下角显示
        window!!.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        // 禁止截屏
        window!!.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Together with setCancelable, a tap outside the window cancels the dialog.
        setCanceledOnTouchOutside(true) // 设置可以取消弹出框
        setCancelable(true)
        val dm = DisplayMetrics()
        val manager = window!!.windowManager
        manager.defaultDisplay.getMetrics(dm)
        val display = window!!.windowManager.defaultDisplay
        var size = Point()

        // The width and height become the display size, e.g. a 1080x2340 display yields a
        // 1080x2340 window.
        display.getSize(size)
        val p = window!!.attributes // 获取对话框当前的参数值
        p.width = size.x //宽度填充屏幕
        p.height = size.y //高度填充屏幕
        window!!.attributes = p
    }

    //初始化视图
    abstract fun initViews()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        isOutOfBounds(context, event)
        // The base Dialog handles the outside-tap cancel enabled in initSize.
        return super.onTouchEvent(event)
    }

    /**
     * 判断点击事件是否超出范围
     */
    @SuppressLint("NewApi")
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        // Coordinates are relative to the dialog window, so negative values mean a touch left of
        // or above it.
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            val vc = ViewConfiguration.get(context)
            slop = vc.scaledWindowTouchSlop
        } else {
            val vc = ViewConfiguration.get(context)
            slop = vc.scaledWindowTouchSlop
        }
        val decorView = window!!.decorView
        // Slop widens the bounds; with slop 16 and width 1080, x = 1097 is outside and x = 1096 is
        // not.
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The decor view only belongs to a window once attached, so the helper is bound here and
        // released on detach.
        androidBug5497Workaround?.assist(window!!.decorView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        androidBug5497Workaround?.clear()
    }

    //展示
    override fun show() {
        super.show()

        //加入屏幕折叠监听
        ScreenFoldManager.addOnScreenFoldListen(screenFoldListener)
    }

    //消失
    override fun dismiss() {
        //移除屏幕折叠监听
        ScreenFoldManager.removeOnScreenFoldListen(screenFoldListener)

        // The listener is removed before closing, so a fold event during dismissal cannot call
        // dismiss again.
        super.dismiss()
    }
}
