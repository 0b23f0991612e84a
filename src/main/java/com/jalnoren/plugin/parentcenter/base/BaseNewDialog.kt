/*
 * Base for full-size dialogs that own a presenter, block screen capture and react to fold changes
 * and the keyboard. onCreate builds the keyboard helper, the layout, the presenter and the window
 * before initViews. While the window is attached, the helper is bound to the decor view and the
 * dialog is registered with ScreenFoldManager; detaching undoes both. A fold change simply
 * dismisses the dialog, which also detaches the presenter.
 */
package com.jalnoren.plugin.parentcenter.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import com.jalnoren.app.App
import com.jalnoren.interfaces.OnScreenFoldListen
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.account.core.manager.ScreenFoldManager
import com.ralbetec.jalnoren.account.core.utils.AndroidBug5497Workaround

/**
 * 通用dialog，提供presenter的管理和dialog生命周期控制
 */
abstract class BaseNewDialog<V, T : com.jalnoren.plugin.parentcenter.base.BasePresenter<V>>(context: Context) :
    Dialog(context, R.style.Common_Dialog), OnScreenFoldListen {

    /**
     * dialog中的业务逻辑presenter
     */
    var presenter: T? = null
    /**
     * Made in onCreate, bound in onAttachedToWindow and cleared in onDetachedFromWindow; null
     * before the first onCreate.
     */
    private var keyboardWorkaround: AndroidBug5497Workaround? = null

    /**
     * 子类创建presenter
     */
    abstract fun createPresenter(): T?

    /**
     * 提供ContentView的layoutid
     */
    abstract fun getContentLayoutId(): Int

    /**
     * 初始化视图
     */
    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIUtil.setForceDarkAllowedWithLowVersion(window)
        // Must exist before the window attaches, because onAttachedToWindow only binds it when it
        // is non-null.
        keyboardWorkaround = AndroidBug5497Workaround()
        setContentView(getContentLayoutId())
        presenter = createPresenter()
        setupWindow()
        initViews()
    }

    /**
     * window设置适应手机渲染的layout显示模式
     */
    private fun setupWindow() {
        val window = this.window!!
        window.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        // FLAG_SECURE keeps the dialog out of screenshots and off non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val dm = DisplayMetrics()
        val windowManager = window.windowManager
        windowManager.defaultDisplay.getMetrics(dm)
        // Width takes the configured height and height takes the configured width; there is no
        // layout mode, so the dialog always fills that size.
        val attributes = window.attributes
        //宽
        attributes.width = App.getPhoneConf().height
        //高
        attributes.height = App.getPhoneConf().width
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val context = context
        isOutsideTouch(context, event)
        return super.onTouchEvent(event)
    }

    /**
     * 手指点击范围是否为窗口外的位置
     */
    @SuppressLint("NewApi")
    private fun isOutsideTouch(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) ViewConfiguration.get(
                context
            ).scaledWindowTouchSlop else ViewConfiguration.get(
                context
            ).scaledWindowTouchSlop
        val decorView = window!!.decorView
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    override fun show() {
        if (presenter != null) {
            presenter!!.attach(this)
        }
        super.show()
    }

    /**
     * Detaches the presenter before the window closes; a fold change reaches here too through
     * onFoldChange.
     */
    override fun dismiss() {
        if (presenter != null) {
            presenter!!.dettach()
        }
        super.dismiss()
    }

    /**
     * 是否需要处理折叠屏，默认处理
     */
    override fun isAdaptFold(): Boolean {
        // Read on both attach and detach, so an override should return the same value each time;
        // otherwise registration and removal with ScreenFoldManager would not match.
        return true
    }

    override fun onFoldChange(isChangeToPad: Boolean) {
        // A fold switch closes the dialog instead of laying it out again.
        dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (keyboardWorkaround != null) {
            keyboardWorkaround!!.assist(window!!.decorView)
        }
        // Registration lasts only while attached, so the fold manager never calls a dialog that
        // has left the screen.
        if (isAdaptFold()) {
            ScreenFoldManager.addOnScreenFoldListen(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (keyboardWorkaround != null) {
            keyboardWorkaround!!.clear()
        }
        if (isAdaptFold()) {
            ScreenFoldManager.removeOnScreenFoldListen(this)
        }
    }
}
