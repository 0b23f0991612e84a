/*
 * Base activity whose onCreate keeps the screen on, turns off forced dark mode and sets the
 * AutoLayout design size from the current orientation. It also hides the system bars in sticky
 * immersive mode and allows layout into short-edge cutouts. Only after that window setup does it
 * run the initData and initListeners hooks that subclasses override. If either hook throws, the
 * exception is printed and the activity finishes. findCachedView keeps the results of findViewById
 * in a map that lasts until clearViewCache.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.superdo.magina.autolayout.AutoLayout

open class BaseActivity : AppCompatActivity() {

    /**
     * Created on the first lookup. Maps a resource id to the view found, and null results are
     * stored too.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 初始化视图监听事件
     */
    open fun initListeners() {}

    /**
     * 获取控件
     */
    open fun findCachedView(resId: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        // A cached null looks the same as a miss, so ids that return null are searched again on
        // every call.
        var view: View? = viewCache?.get(resId)
        if (null == view) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }
        return view
    }

    /**
     * Needed after replacing the content view, since cached entries would still point into the old
     * view hierarchy.
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * 设置刘海屏显示模式
     */
    open fun setCutoutMode(activity: Activity) {
        // layoutInDisplayCutoutMode exists only from Android P (API 28). Any exception is printed
        // and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val window = activity.window
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupWindow()
        applyAutoLayoutSize()
        setupSystemUiListener()
        setCutoutMode(this)
        // The hooks run after the window setup above, and a failure in either closes the activity
        // instead of crashing it.
        try {
            initData()
            initListeners()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    private fun setupWindow() {
        val window = window

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 禁用强制深色模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val decorView = window.decorView
            decorView.isForceDarkAllowed = false
        }
    }

    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun applyAutoLayoutSize() {
        // The design size is 1920x1080 in landscape and 1080x1920 in portrait, taken from the
        // orientation at creation time.
        val sizeWidth = if (isLandscape()) 1920 else 1080
        val sizeHeight = if (isLandscape()) 1080 else 1920
        val orientation = if (isLandscape()) {
            AutoLayout.ScreenOrientation.LANDSCAPE
        } else {
            AutoLayout.ScreenOrientation.PORTRAIT
        }

        AutoLayout.setUISizeAndScreenOrientation(sizeHeight, sizeWidth, orientation)
    }

    private fun hideSystemUI() {
        val uiFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        window.decorView.systemUiVisibility = uiFlags
    }

    private fun setupSystemUiListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUI()
            // Whenever the system bars come back (visibility flags equal to 0), they are hidden
            // again.
            window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    hideSystemUI()
                }
            }
        }
    }
}
