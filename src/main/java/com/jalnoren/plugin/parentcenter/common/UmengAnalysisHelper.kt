/*
 * Keeps in-memory flags that record whether each analytics event has been sent, so callers can
 * check an is...Sent getter, send the event, then mark it with the matching setter.
 * resetDailyFlags clears the flags and reports the traffic protection setting if it changed. The
 * age helpers turn the account baby's birthday, held in seconds, into an age or a statistics
 * label. Nothing here is persisted, so after a process restart every flag is false and
 * lastSettingState is -1 again.
 */
package com.jalnoren.plugin.parentcenter.common

import com.jalnoren.managers.LoginManager
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment
import com.jalnoren.umeng.UmengAnalytics
import com.ralbetec.jalnoren.account.base.Account
import java.util.Calendar
import java.util.Date

/**
 * 友盟事件统计帮助类
 */
object UmengAnalysisHelper {
    /**
     * Each ...EventSent flag starts false and changes only through its setter or when
     * resetDailyFlags clears it.
     */
    private var firstEventSent = false
    private var secondEventSent = false
    private var thirdEventSent = false
    private var birthdayEventSent = false
    private var fourthEventSent = false
    private var fifthEventSent = false
    private var sixthEventSent = false
    private var settingEventSent = false
    private var loginEventSent = false
    private var ageEventSent = false
    private var loginAgeEventSent = false
    private var lastCheckTime = 0L
    /**
     * Last traffic protection setting seen. Its start value of -1 means the first
     * reportTrafficLimitEvent sends an event, unless settingState is itself -1.
     */
    private var lastSettingState = -1

    fun resetDailyFlags() {
        getLoginAgeLabel()
        if (firstEventSent) {
            firstEventSent = false
        }
        if (birthdayEventSent) {
            birthdayEventSent = false
        }
        if (thirdEventSent) {
            thirdEventSent = false
        }
        if (fourthEventSent) {
            fourthEventSent = false
        }
        if (sixthEventSent) {
            sixthEventSent = false
        }
        if (settingEventSent) {
            settingEventSent = false
        }
        if (secondEventSent) {
            secondEventSent = false
        }
        if (ageEventSent) {
            ageEventSent = false
        }
        // The two login flags are cleared only while the user is logged in. When logged out, they
        // keep their value until a later reset made while logged in.
        if (LoginManager.isLogin()) {
            if (loginAgeEventSent) {
                loginAgeEventSent = false
            }
            if (loginEventSent) {
                loginEventSent = false
            }
        }
        if (fifthEventSent) {
            fifthEventSent = false
        }
        reportTrafficLimitEvent()
    }

    /**
     * Records the current setting without sending anything, so the next reportTrafficLimitEvent
     * fires only if the setting changes after this call.
     */
    fun syncSettingState() {
        lastSettingState = TrafficProtectionFragment.settingState
    }

    private fun reportTrafficLimitEvent() {
        val currentSetting = TrafficProtectionFragment.settingState
        // For example, after a report at setting 2, a change to 0 sends "100" once, and a later
        // call still at 0 sends nothing. Unknown values fall back to "300", the same label as
        // setting 1.
        if (currentSetting != lastSettingState) {
            lastSettingState = currentSetting
            val periodValue = when (currentSetting) {
                0 -> "100"
                1 -> "300"
                2 -> "unlimited"
                else -> "300"
            }
            UmengAnalytics.get()
                .sendEvent("dd7be4033ae3427488e7f0509a81fb73", periodValue, true)
        }
    }

    fun setFifthEventSent(sent: Boolean) {
        fifthEventSent = sent
    }

    fun setAgeEventSent(sent: Boolean) {
        ageEventSent = sent
    }

    fun isFifthEventSent(): Boolean {
        return fifthEventSent
    }

    fun isFirstEventSent(): Boolean {
        return firstEventSent
    }

    fun setFirstEventSent(sent: Boolean) {
        firstEventSent = sent
    }

    fun isSecondEventSent(): Boolean {
        return secondEventSent
    }

    fun isThirdEventSent(): Boolean {
        return thirdEventSent
    }

    fun setThirdEventSent(sent: Boolean) {
        thirdEventSent = sent
    }

    fun setSecondEventSent(sent: Boolean) {
        secondEventSent = sent
    }

    fun isFourthEventSent(): Boolean {
        return fourthEventSent
    }

    fun setFourthEventSent(sent: Boolean) {
        fourthEventSent = sent
    }

    fun setBirthdayEventSent(sent: Boolean) {
        birthdayEventSent = sent
    }

    fun setSixthEventSent(sent: Boolean) {
        sixthEventSent = sent
    }

    fun setLoginEventSent(sent: Boolean) {
        loginEventSent = sent
    }

    fun setSettingEventSent(sent: Boolean) {
        settingEventSent = sent
    }

    fun getLastCheckTime(): Long {
        return lastCheckTime
    }

    fun setLastCheckTime(time: Long) {
        lastCheckTime = time
    }

    /**
     * 获取登录用户的年龄（最大为6）
     * 如果服务器传回的宝宝资料的生日数据是0，则返回0岁
     * 如果未登录或者未填写宝宝资料，则返回-1
     */
    fun getLoginAge(): Int {
        val isLogin = LoginManager.isLogin()
        var age = -1
        if (isLogin) {
            val babyInfo = Account.getBabyInfo()
            if (babyInfo != null) {
                // The birthday is multiplied by 1000 to give milliseconds for Date. A zero or
                // negative value skips calculateAge and gives age 0.
                val birthdayMs = babyInfo.birthday * 1000
                age = if (birthdayMs > 0) {
                    val age1 = calculateAge(birthdayMs)
                    if (age1 > 6) 6 else age1
                } else {
                    0
                }
            }
        }
        return age
    }

    /**
     * 获取登录用户的年龄标签，用于统计
     */
    fun getLoginAgeLabel(): String {
        val isLogin = LoginManager.isLogin()
        return if (isLogin) {
            val babyInfo = Account.getBabyInfo()
            if (babyInfo != null) {

                // 登录用户设置年龄
                val birthdayMs = babyInfo.birthday * 1000
                val age = if (birthdayMs > 0) {
                    calculateAge(birthdayMs)
                } else {
                    0
                }
                // Unlike getLoginAge, the label keeps age 6 as "登录_6岁". Only ages of 7 or more
                // become "登录_6+岁".
                val ageLabel = if (age > 6) "登录_6+岁" else "登录_${age}岁"
                ageLabel
            } else {
                // 已登录但未填写宝宝资料
                "登录未填"
            }
        } else {
            "未登录"
        }
    }

    /**
     * Counts completed years between the timestamp and now, using the default time zone. A
     * timestamp later than now returns 0.
     */
    fun calculateAge(timestamp: Long): Int {
        val utilDate = Date(timestamp)
        val now = Calendar.getInstance()
        if (now.time.before(utilDate)) {
            return 0
        }
        val nowYear = now.get(Calendar.YEAR)
        val nowMonth = now.get(Calendar.MONTH)
        val nowDay = now.get(Calendar.DAY_OF_MONTH)
        // The same Calendar is reused: today's fields are read first, then it is moved to the
        // birth date to read those.
        now.time = utilDate
        val birthYear = now.get(Calendar.YEAR)
        val birthMonth = now.get(Calendar.MONTH)
        val birthDay = now.get(Calendar.DAY_OF_MONTH)
        var age = nowYear - birthYear
        // One year is taken off when this year's birthday has not come yet. For example, a child
        // born on 11 March four years back and checked on 10 March gives 4 - 1 = 3.
        if (nowMonth < birthMonth || (nowMonth == birthMonth && nowDay < birthDay)) {
            age--
        }
        return age
    }

    fun isLoginEventSent(): Boolean = loginEventSent
    fun isBirthdayEventSent(): Boolean = birthdayEventSent
    fun isSettingEventSent(): Boolean = settingEventSent
    fun isSixthEventSent(): Boolean = sixthEventSent
    fun isAgeEventSent(): Boolean = ageEventSent
    fun isLoginAgeEventSent(): Boolean {
        return loginAgeEventSent
    }

    fun setLoginAgeEventSent(sent: Boolean) {
        loginAgeEventSent = sent
    }
}
