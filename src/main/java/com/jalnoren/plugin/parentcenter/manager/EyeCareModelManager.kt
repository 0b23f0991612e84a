/*
 * Lays a full-screen tinted ImageView over the main activity, with an alpha that follows the hour
 * of day and grows darker toward night. showEyeCare creates or reuses the overlay, sets its colour
 * and alpha, shows it and schedules an hourly runnable. That runnable recomputes the alpha and
 * reschedules itself only while the overlay is visible. hideEyeCare cancels the pending runnable
 * and hides the overlay. The view and runnable live in object fields, so all callers share one
 * overlay.
 */
package com.jalnoren.plugin.parentcenter.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalnoren.app.App
import com.jalnoren.managers.LoginManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import java.util.Calendar

/**
 * 护眼模式(各时段颜色蒙层不同，越晚蒙层越深).
 */
@SuppressLint("StaticFieldLeak")
object EyeCareModelManager {

    /**
     * Set on the first showEyeCare call and kept afterwards; until then the calls on it do
     * nothing.
     */
    private var eyeCareView: View? = null
    private var eyeCareRunnable: Runnable? = null

    /**
     * 安排下一次更新
     */
    private fun scheduleNextUpdate() {
        try {
            // Removing the runnable first leaves at most one pending update, even when showEyeCare
            // is called repeatedly.
            eyeCareView?.removeCallbacks(getEyeCareModelRunnable())
            val now = Calendar.getInstance()
            now.timeInMillis = System.currentTimeMillis()
            // The delay counts from the minute only: at 14:25:40 it is 35 * 60000 = 2,100,000 ms,
            // so the update runs at about 15:00:40.
            val nextUpdate = (60 - now[Calendar.MINUTE]) * 60 * 1000.toLong() //距离下一小时的时间（ms）
            eyeCareView?.postDelayed(getEyeCareModelRunnable(), nextUpdate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消更新
     */
    fun cancelEyeCareUpdates() {
        try {
            eyeCareView?.removeCallbacks(getEyeCareModelRunnable())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取定时任务.
     */
    private fun getEyeCareModelRunnable(): Runnable {
        // The runnable is created once and reused, because removeCallbacks cancels only the exact
        // instance that was posted.
        if (eyeCareRunnable == null) {
            eyeCareRunnable = Runnable {
                // While the overlay is hidden, the runnable does nothing and does not reschedule,
                // which ends the hourly chain.
                if (eyeCareView?.visibility == View.VISIBLE) {
                    // 改变透明度
                    val eyeCareAlpha = computeEyeCareAlpha()
                    eyeCareView?.alpha = eyeCareAlpha
                    // 重新计时
                    scheduleNextUpdate()
                }
            }
        }
        return eyeCareRunnable!!
    }

    /**
     * 隐藏护眼模式.
     */
    fun hideEyeCare() {
        cancelEyeCareUpdates()
        eyeCareView?.visibility = View.GONE
    }

    /**
     * 根据护眼模式返回背景颜色.
     */
    private fun getEyeCareColor(eyeCareModel: String): Int {
        // Codes "1", "2" and "3" each pick a colour. An empty or unknown code, or a logged-out
        // user, gets the recommended colour.
        return if (!TextUtils.isEmpty(eyeCareModel) && LoginManager.isLogin()) {
            when (eyeCareModel) {
                "1" -> R.color.color_eyecare_model_recommended
                "2" -> R.color.color_eyecare_model_outdoor
                "3" -> R.color.color_eyecare_model_sleeping
                else -> R.color.color_eyecare_model_recommended
            }
        } else {
            R.color.color_eyecare_model_recommended
        }
    }

    /**
     * 显示护眼模式.
     */
    fun showEyeCare(eyeCareModel: String) {
        try {
            //Talk2Kiki关闭模式，直接return
            if (ApkUtil.isTalk2kiki()) {
                return
            }
            if (eyeCareView == null) {
                // Created once and added on top of the main activity's content, with width and
                // height -1 (match parent).
                eyeCareView = ImageView(App.get().mainActivity)
                eyeCareView?.alpha = computeEyeCareAlpha()
                eyeCareView?.setBackgroundResource(getEyeCareColor(eyeCareModel))
                val layoutParams = LinearLayout.LayoutParams(-1, -1)
                App.get().mainActivity.addContentView(eyeCareView, layoutParams)
            } else {
                eyeCareView?.alpha = computeEyeCareAlpha()
                eyeCareView?.setBackgroundResource(getEyeCareColor(eyeCareModel))
            }
            if (eyeCareView?.visibility == View.GONE) {
                eyeCareView?.visibility = View.VISIBLE
            }
            scheduleNextUpdate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 计算各时段护眼模式的的透明度.
     */
    private fun computeEyeCareAlpha(): Float {
        // At 9h the alpha is 3 * 0.0166 = 0.0498, at 15h 0.1498, at 19h 0.25 and at 22h 0.35.
        // Hours 0 to 4 give 0.4, hour 5 gives 0.3 and hour 6 gives 0.
        var eyeCareAlpha = 0.3f
        val timeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        val hour = calendar[Calendar.HOUR_OF_DAY]
        when {
            hour < 5 -> eyeCareAlpha = 0.4f
            hour < 6 -> eyeCareAlpha = 0.3f
            hour < 12 -> eyeCareAlpha = (hour - 6) * 0.0166f
            hour < 18 -> eyeCareAlpha = (hour - 12) * 0.0166f + 0.1f
            hour < 20 -> eyeCareAlpha = (hour - 18) * 0.05f + 0.2f
            hour < 24 -> eyeCareAlpha = 0.30f + (hour - 20) * 0.025f
            else -> eyeCareAlpha = 0.0f
        }
        BBLogUtil.e("护眼遮罩透明度 $eyeCareAlpha")
        return eyeCareAlpha
    }
}
