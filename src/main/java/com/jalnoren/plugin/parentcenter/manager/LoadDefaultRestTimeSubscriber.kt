/*
 * Handles the default rest-time response by storing the first entry's values through
 * RestTimeHelper keys. It then calls initDefaultRestTime after all the writes, so the new defaults
 * are applied. A failed, null or empty response changes nothing, and errors are only printed, with
 * no retry.
 */
package com.jalnoren.plugin.parentcenter.manager

import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.parentcenter.bean.ParentsTimeBean
import rx.Observer

class LoadDefaultRestTimeSubscriber internal constructor() :
    Observer<BaseRespBean<MutableList<ParentsTimeBean>?>> {
    override fun onCompleted() {
        // do nothing
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onNext(response: BaseRespBean<MutableList<ParentsTimeBean>?>?) {
        // Only a successful response with entries continues past here.
        if (response?.isSuccess != true || response?.data.isNullOrEmpty()) {
            return
        }

        // Only the first entry in the list is used, and any later entries are ignored.
        val everyDaySettingBean = response?.data?.let {
            it[0]
        }

        // The analytics event is recorded whenever a first entry exists, before any of its fields
        // are checked.
        everyDaySettingBean?.let {
            //记录上传接口
            AiolosAnalytics.get().recordEvent("Y1409220F_D68F_F361_7263_8FBB7E80EFD4")
            //设置默认连续游戏时间
            if (!TextUtils.isEmpty(it.everyUseTime)) {
                // Each value is written only when it is non-empty, so a blank field keeps the
                // value already stored under its key. Wake and sleep times must also pass
                // isValidTime.
                RestTimeHelper.setKeyChain(
                    "DEFAULT_USE_TIME_KEY",
                    it.everyUseTime
                )
            }
            //设置默认连续游戏休息时间
            if (!TextUtils.isEmpty(it.everyRestTime)) {
                RestTimeHelper.setKeyChain(
                    "DEFAULT_REST_TIME_KEY",
                    it.everyRestTime
                )
            }
            //设置默认起床时间
            if (!TextUtils.isEmpty(it.getupTime) && ParentsTimeDataManager.instance.isValidTime(
                    it.getupTime
                )
            ) {
                RestTimeHelper.setKeyChain(
                    "DEFAULT_WAKETIME_KEY",
                    it.getupTime
                )
            }
            //设置默认傍晚休息时间
            if (!TextUtils.isEmpty(it.sleepTime) && ParentsTimeDataManager.instance.isValidTime(
                    it.sleepTime
                )
            ) {
                RestTimeHelper.setKeyChain(
                    "DEFAULT_SLEEPTIME_KEY",
                    it.sleepTime
                )
            }

            //初始化默认休息时间设置
            RestTimeHelper.initDefaultRestTime()
        }
    }
}
