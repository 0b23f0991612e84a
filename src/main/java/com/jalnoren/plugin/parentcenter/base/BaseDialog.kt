/*
 * Base for dialogs that own a presenter of type T and size their window from the app's phone
 * configuration. onCreate inflates the layout, creates the presenter and sizes the window before
 * initViews runs, so subclasses can use the views and the presenter there. show attaches the
 * presenter once onCreate has made it, and dismiss detaches it before closing. A touch beyond the
 * window edge by more than the touch slop is reported to the optional TouchOutside listener.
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
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.BBLogUtil

/**
 * 通用dialog，提供presenter的管理和dialog生命周期控制
 */
abstract class BaseDialog<V, T : BasePresenter<V>>(context: Context) :
    Dialog(context, R.style.Common_Dialog2) {

    /**
     * dialog中的业务逻辑presenter
     */
    var presenter: T? = null

    /**
     * 全屏显示
     */
    val LAYDOWN_FULLSCREEN_DIALOG = 1

    /**
     * 宽度减去360个单位，高度全屏
     */
    val LAYDOWN_FULLSCREEN_DIALOG_SIDE = 2

    /**
     * 宽度减去360个单位，高度减去130个单位
     */
    val LAYDOWN_FULLSCREEN_DIALOG_COMPACT = 3

    /**
     * 子类创建presenter
     */
    abstract fun createPresenter(): T?

    /**
     * 提供ContentView的layoutid
     */
    abstract val contentLayoutId: Int

    /**
     * 控制弹框全屏还是部分显示，影响位置计算
     */
    open val layoutMode: Int
        get() = LAYDOWN_FULLSCREEN_DIALOG

    /**
     * 初始化视图
     */
    abstract fun initViews()

    /**
     * The order matters: initViews runs last, so it sees the content view, the presenter and the
     * final window size.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentLayoutId)
        // May return null; show and dismiss then skip attach and detach.
        presenter = createPresenter()
        setupWindowLayout()
        initViews()
    }

    /**
     * 为window设置适应手机渲染的layout显示模式
     */
    private fun setupWindowLayout() {
        // Bottom-right gravity keeps the window in that corner, so the width and height cut by the
        // side and compact modes leave the gap at the top and left.
        window!!.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val dm = DisplayMetrics()
        val windowManager = window!!.windowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val attributes = window!!.attributes
        BBLogUtil.d("App.getPhoneConf().marginTBUnit:" + App.getPhoneConf().marginTBUnit)
        // Read once per onCreate; any value other than the three constants leaves the window
        // attributes as they are.
        val mode = layoutMode
        //宽
        if (mode == LAYDOWN_FULLSCREEN_DIALOG) {
            // Width takes the configured height and height takes the configured width. In the side
            // mode, with height 2400 and unitSize 2.0, the width becomes 2400 - 720 = 1680; toInt
            // truncates any fraction.
            attributes.width = App.getPhoneConf().height
            //高
            attributes.height = App.getPhoneConf().width
        } else if (mode == LAYDOWN_FULLSCREEN_DIALOG_SIDE) {
            //宽
            attributes.width = (App.getPhoneConf().height - App.getPhoneConf().unitSize * 360).toInt()
            //高
            attributes.height = App.getPhoneConf().width
        } else if (mode == LAYDOWN_FULLSCREEN_DIALOG_COMPACT) {
            //宽
            attributes.width = (App.getPhoneConf().height - App.getPhoneConf().unitSize * 360).toInt()
            //高
            attributes.height = (App.getPhoneConf().width - App.getPhoneConf().unitSize * 130).toInt()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val context = context
        // The listener is told first, then the event still goes to Dialog, which cancels the
        // dialog on an outside touch because setCanceledOnTouchOutside(true) was set.
        if (isOutsideTouch(context, event)) if (touchOutside != null) touchOutside!!.onTouchOutside()
        return super.onTouchEvent(event)
    }

    /**
     * Optional; null means outside touches only reach the default Dialog handling.
     */
    var touchOutside: TouchOutside? = null

    interface TouchOutside {
        fun onTouchOutside()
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
        // Coordinates are relative to the dialog window. With slop 16 and a decor view 800 wide, x
        // = -20 or x = 820 counts as outside, while x = -10 does not.
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    override fun show() {
        // super.show runs onCreate on the first show, which creates the presenter, so it is
        // attached afterwards.
        super.show()
        if (presenter != null) {
            presenter!!.attach(this)
        }
    }

    /**
     * The presenter is detached before the window closes, so it stops using the dialog first.
     */
    override fun dismiss() {
        if (presenter != null) {
            presenter!!.dettach()
        }
        super.dismiss()
    }
}
