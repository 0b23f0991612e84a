/*
 * Shows a welcome-page interstitial ad as a view added on top of the main activity's window decor
 * view, and takes it off again. showWelcomeInsert checks the isShowing flag and readiness, builds
 * the view with the ad data and a finish callback, posts the add to the UI thread, then reports an
 * exposure. Removal happens through the finish callback, a fold change, or a direct call.
 * isShowing is changed only inside the posted UI tasks, so it updates when those tasks run, not
 * when the calls return.
 */
package com.jalnoren.plugin.welcomeinsert

import android.view.ViewGroup
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.welcomeinsert.analysis.WelcomeInsertAnalysis
import com.jalnoren.plugin.welcomeinsert.core.WelcomeInsertDataHandle
import com.jalnoren.plugin.welcomeinsert.widget.WelcomeInsertView
import com.jalnoren.plugins.interfaces.IWelcomeInsert
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UIUtil

/**
 * 描述：欢迎页插屏广告
 */
class PluginWelcomeInsert : BasePlugin(), IWelcomeInsert {
    /**
     * The handle is created on first use of dataHandle, which is usually the readiness check.
     */
    private val dataHandleDelegate = lazy { WelcomeInsertDataHandle() }
    private val dataHandle: WelcomeInsertDataHandle by dataHandleDelegate
    private var welcomeInsertView: WelcomeInsertView? = null
    private var isShowing: Boolean = false

    override fun isAdaptFold(): Boolean {
        return true
    }

    /**
     * In auto-debug mode this returns false without refreshing, so no ad is ever shown. Otherwise
     * the data is refreshed on every call before it is checked.
     */
    override fun isReady(): Boolean {
        if (BBLogUtil.isAutoDebug()) {
            return false
        }
        dataHandle.refreshData()
        return dataHandle.isDataReady()
    }

    override fun isShowWelcomeInsert(): Boolean {
        return isShowing
    }

    /**
     * A fold change removes the view, and nothing here shows it again.
     */
    override fun onFoldChange(isChangeToPad: Boolean) {
        removeWelcomeInsert()
    }

    override fun onPause() {
        super.onPause()
        welcomeInsertView?.markCountdownActive()
    }

    override fun onResume() {
        super.onResume()
        welcomeInsertView?.onCountdownFinished()
    }

    /**
     * isShowing is cleared only when the view, app, main activity and window are all present.
     */
    override fun removeWelcomeInsert() {
        UIUtil.postTaskSafely {
            welcomeInsertView?.let {
                App.get()?.let { app ->
                    app.mainActivity?.let { activity ->
                        activity.window?.let { window ->
                            (window.decorView as ViewGroup).removeView(it)
                            it.destroyDrawingCache()
                            isShowing = false
                        }
                    }
                }
            }
        }
    }

    override fun showWelcomeInsert() {
        if (isShowing) {
            return
        }
        if (!isReady()) {
            return
        }
        // The view's finish callback removes it through the same posted removal path.
        welcomeInsertView = WelcomeInsertView(App.get().mainActivity).apply {
            mADMediaBean = dataHandle.getAdMediaBean()
            finishAction = { removeWelcomeInsert() }
        }
        addWelcomeInsertView()
        // Exposure is reported once the add has been posted, before the posted task has run.
        dataHandle.getAdMediaBean()?.let { WelcomeInsertAnalysis.reportExposure(it) }
    }

    private fun addWelcomeInsertView() {
        UIUtil.postTaskSafely {
            welcomeInsertView?.let {
                App.get()?.let { app ->
                    app.mainActivity?.let { activity ->
                        activity.window?.let { window ->
                            (window.decorView as ViewGroup).addView(it)
                            isShowing = true
                        }
                    }
                }
            }
        }
    }

}
