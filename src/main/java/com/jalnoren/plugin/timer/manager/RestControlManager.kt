/*
 * Tracks how long the signed-in, bound user keeps the app in use, and periodically uploads the
 * day's total. It sets rest when the server's first record has is_rest "1". The object is both the
 * Handler and the Runnable it posts. start() schedules run() after delayTime, run() reschedules
 * itself every restInterval and calls postUseTime(), and pause() cancels the chain and keeps the
 * unspent part of delayTime, so the next start() resumes the countdown. startTime marks the
 * beginning of the span not yet counted. updateUseTime() adds the seconds since then to the
 * per-account record in SpUtil and moves startTime forward.
 */
package com.jalnoren.plugin.timer.manager

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.managers.LoginManager
import com.jalnoren.plugin.timer.api.MyManage
import com.jalnoren.plugin.timer.bean.RestBean
import com.jalnoren.plugin.timer.bean.UseTimeBean
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response

object RestControlManager : Handler(), Runnable {

    private var enabled = false

    private var rest = false

    /**
     * 180 000 ms, or three minutes. It is both the period between uploads and the upper bound that
     * pause() clamps delayTime to.
     */
    private var restInterval = (60 * 3) * 1000L

    /**
     * Milliseconds left until the next run(). It starts as a full interval, is shrunk by pause()
     * and is restored to restInterval on each run().
     */
    private var delayTime = restInterval

    /**
     * Wall-clock ms from which uncounted use time is measured. It is set by start(),
     * updateUseTime() and setStartTime().
     */
    private var startTime = 0L

    val startTime1: Long
        get() = startTime

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun getDelayTime(): Long {
        return delayTime
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isRest(): Boolean {
        return rest
    }

    fun getRestInterval(): Long {
        return restInterval
    }

    /**
     * Reschedules only while logged in and bound; otherwise the chain stops until start() is
     * called again. Posting before the upload keeps the period independent of the network call.
     */
    override fun run() {
        if (LoginManager.isLogin() && LoginManager.isBindingSmallprogram()) {
            postDelayed(this, restInterval)
            delayTime = restInterval
            postUseTime()
        }
    }

    fun setDelayTime(delayTime: Long) {
        this.delayTime = delayTime
    }

    fun setRest(rest: Boolean) {
        this.rest = rest
    }

    fun start() {
        if (!enabled){
            return
        }
        BBLogUtil.e(
            "isLogin ${LoginManager.isLogin()} isBindingSmallprogram ${LoginManager.isBindingSmallprogram()}"
        )
        if (!(LoginManager.isLogin() && LoginManager.isBindingSmallprogram())) {
            return
        }
        // Clears any pending run so repeated start() calls do not stack two chains.
        removeCallbacksAndMessages(null)
        startTime = System.currentTimeMillis()
        // Example: after a pause with 50 000 ms left, run() fires in 50 s, and every later run()
        // uses the full 180 s.
        postDelayed(this, delayTime)
    }

    fun pause() {
        // Cancelling before the checks means a pause always stops the chain, even when disabled or
        // logged out.
        removeCallbacksAndMessages(null)
        if (!enabled){
            return
        }
        if (!(LoginManager.isLogin() && LoginManager.isBindingSmallprogram())) {
            return
        }
        // Example: delayTime 180 000 and started 130 000 ms ago leaves 50 000. The clamp keeps the
        // value within 0..restInterval, so a negative remainder makes the next start() run at
        // once.
        delayTime -= (System.currentTimeMillis() - startTime)
        BBLogUtil.e("startDelayeedTime $delayTime")
        if (delayTime > restInterval) {
            delayTime = restInterval
        } else if (delayTime < 0) {
            delayTime = 0L
        }
        // Counts the span ended by this pause; this also moves startTime to now.
        updateUseTime()
    }

    /**
     * 上传使用时长
     */
    private fun postUseTime() {
        // Saves and returns the day's total in seconds and resets startTime. date is captured now
        // so the callback edits only the record of the day that was uploaded.
        val useTime = updateUseTime()
        val date = DateUtil.getCurDate()
        // Nothing is sent when the day's total is zero or less.
        if (useTime <= 0) {
            return
        }
        // The JSON body carries use_time in seconds and app_name.
        val url = MyManage.getBaseUrl() + "User/urestStatus"
        val jsonObject = JSONObject()
        jsonObject.put("use_time", useTime)
        jsonObject.put("app_name", ApkUtil.getAppName())
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()
        )
        val bbObservable = MyManage.getService().postUseTime(url, requestBody)
        bbObservable.subscribeOn(Schedulers.io())
            .subscribe(object : BBResponseObserver<BaseRespBean<List<RestBean>>>() {
                override fun onNext(response: Response<BaseRespBean<List<RestBean>>>) {
                    super.onNext(response)
                    try {
                        // Any response removes the uploaded time from the stored record, so the
                        // next upload carries only time gathered after this one. This callback
                        // never sets rest back to false.
                        Handler(Looper.getMainLooper()).post {
                            val key = "GAME_USE_TIME_" + AccountPao.getAccount()
                            val bean = try {
                                Gson().fromJson(SpUtil.getString(key, ""), UseTimeBean::class.java)
                            } catch (e: Exception) {
                                null
                            }
                            if (bean == null || bean.getDate() != date) return@post
                            bean.setUseTime(bean.getUseTime() - useTime)
                            SpUtil.putString(key, Gson().toJson(bean))
                        }
                        // Only the first element of data is read.
                        val dataList = response.body()?.data
                        if (dataList.isNullOrEmpty()) {
                            return
                        }
                        val restBean = dataList[0]
                        if ("1" == restBean.is_rest()) {
                            RestControlManager.setRest(true)
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * 修改本地保存的使用时长
     */
    private fun updateUseTime(): Long {
        // The record is kept per account. Stored JSON that Gson cannot parse is treated as no
        // record.
        val jsonStr = SpUtil.getString("GAME_USE_TIME_" + AccountPao.getAccount(), "")
        var useTimeBean: UseTimeBean? = null
        if (!TextUtils.isEmpty(jsonStr)) {
            useTimeBean = try {
                Gson().fromJson(jsonStr, UseTimeBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        val date = DateUtil.getCurDate()
        if (useTimeBean == null) {
            useTimeBean = UseTimeBean()
            useTimeBean.setDate(date)
            useTimeBean.setPhone(AccountPao.getAccount())
        } else {
            // A new day discards the previous day's total.
            if (useTimeBean.getDate() != date) {
                useTimeBean.setDate(date)
                useTimeBean.setUseTime(0)
            }
        }
        useTimeBean
            .setUseTime(useTimeBean.getUseTime() + (System.currentTimeMillis() - startTime) / 1000)
        val json = Gson().toJson(useTimeBean)
        SpUtil.putString("GAME_USE_TIME_" + AccountPao.getAccount(), json)
        // Prevents the same span from being counted again by the next call.
        startTime = System.currentTimeMillis()
        return useTimeBean.getUseTime()
    }


}
