/*
 * Connects the account SDK to the app's local settings, analytics and game callbacks in one
 * startup call. init registers, in one builder chain, a callback that supplies device values and
 * fills each outgoing user info bean from RestTimeHelper and PCKeyChainUtils, and two listeners.
 * On login changes, those listeners write the server's time settings, reminder flags and baby
 * birthday back to the same local stores, set or clear analytics custom fields, and post "LOGIN"
 * on RxBus. The rest-time data thus moves both ways under the same keychain keys. After the chain,
 * both UI helpers start and a debug page is registered.
 */
package com.jalnoren.plugin.account

import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.game.callback.LyLoginGameCallback
import com.jalnoren.game.callback.LyPayGameCallback
import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.managers.ShanYanManager
import com.jalnoren.managers.WebAgreementManager
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.TimerPao
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.SDCardUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.deviceutils.DeviceUtil
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.base.interfaces.IAccountCallback
import com.ralbetec.jalnoren.account.base.interfaces.IAccountListener
import com.ralbetec.jalnoren.account.base.interfaces.IAccountMamaleListener
import com.ralbetec.jalnoren.account.base.model.BabyInfoBean
import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean
import com.ralbetec.jalnoren.account.base.model.LyPayStatusBean
import com.ralbetec.jalnoren.account.base.model.LyUserInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.base.model.UcenterBean
import com.ralbetec.jalnoren.account.base.model.UserInfoBean
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.ui.jalnoren.AccountUiHelper
import com.ralbetec.jalnoren.account.ui.jalnoren.ui.AccountSdkFragment
import com.ralbetec.jalnoren.account.ui.mamale.MamaleUIHelper
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.debug.base.DebugSystemManager
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 描述：bb_account 接口初始化
 */
object AccountSdkManager {

    /**
     * The callback and both listeners are attached in one chained call on the object that
     * AccountHelper.initialize returns, so they are in place before AccountUiHelper and
     * MamaleUIHelper are initialised below.
     */
    fun init(){
        val application = App.get()
        AccountHelper.initialize(application, null)
            .updateWriteSdCard(SDCardUtil.readSDCard())
            .setAccountCallback(object : IAccountCallback {
                override fun getDsn(): String {
                    return UIUtil.getDsn()
                }

                override fun getDeviceId(): String {
                    return DeviceUtil.getDeviceId(App.get())
                }

                override fun getPlatform(): String {
                    // The same constant string is returned on every call.
                    return "2"
                }


                /**
                 * 更新用户信息时，改动即将保存的数据
                 */
                override fun onStartUpdateUserInfo(userInfo: UserInfoBean): UserInfoBean {
                    // Time and reminder objects the server left out are created, so the local values are
                    // always filled in.
                    userInfo.time_setting = (userInfo.time_setting ?: UserInfoBean.TimeSetting()).apply { everyday = everyday ?: UserInfoBean.UseRestTime(); workday = workday ?: UserInfoBean.UseRestTime(); weekend = weekend ?: UserInfoBean.UseRestTime() }
                    userInfo.rest_reminder = (userInfo.rest_reminder ?: UserInfoBean.RestReminder()).apply { night = night ?: UserInfoBean.Night(); alarm = alarm ?: UserInfoBean.Alarm(); sitting = sitting ?: UserInfoBean.Sitting() }
                    // Every value set below overwrites what the bean already carries, so the saved
                    // bean reflects the device's local settings. The !! dereferences cannot throw,
                    // because the two lines above replace each missing group with a new object.
                    userInfo.setting_type =RestTimeHelper.getTimeSetting()
                    userInfo.time_setting!!.everyday!!.use_time=RestTimeHelper.getDailyUseTime()
                    userInfo.time_setting!!.everyday!!.rest_time=RestTimeHelper.getDailyRestTime()
                    userInfo.time_setting!!.workday!!.use_time=RestTimeHelper.getWeekdayUseTime()
                    userInfo.time_setting!!.workday!!.rest_time=RestTimeHelper.getWeekdayRestTime()
                    userInfo.time_setting!!.weekend!!.use_time=RestTimeHelper.getWeekendUseTime()
                    userInfo.time_setting!!.weekend!!.rest_time=RestTimeHelper.getWeekendRestTime()
                    // The status flags are read under the same keychain keys that loginStateChange
                    // writes after login, so a flag saved here comes back unchanged on the next
                    // login.
                    userInfo.rest_reminder!!.night!!.status=PCKeyChainUtils.getValues("PC_NightRest")
                    userInfo.rest_reminder!!.night!!.getup_time=RestTimeHelper.getWakeUpTime()
                    userInfo.rest_reminder!!.night!!.sleep_time=RestTimeHelper.getSleepTime()
                    userInfo.rest_reminder!!.alarm!!.status=PCKeyChainUtils.getValues("PC_BabyAlarm")
                    userInfo.rest_reminder!!.alarm!!.brush_time=RestTimeHelper.getBrushTeethTime()
                    userInfo.rest_reminder!!.alarm!!.eat_time=RestTimeHelper.getHaveMealTime()
                    userInfo.rest_reminder!!.alarm!!.lunch_time=RestTimeHelper.getLunchBreakTime()
                    userInfo.rest_reminder!!.sitting!!.status=PCKeyChainUtils.getValues("PC_SittingTip")
                    //如果工作日同每日设置同时，同步每日的时间为工作日
                    if ("0" == userInfo.setting_type) {
                        userInfo.time_setting!!.workday!!.use_time = userInfo.time_setting!!.everyday!!.use_time
                        userInfo.time_setting!!.workday!!.rest_time =userInfo.time_setting!!.everyday!!.rest_time
                    }
                    // The same instance that came in is returned after being changed in place.
                    return userInfo
                }

                override fun toPrivacyAgreementV() {
                    val app = App.get()
                    // The agreement page opens on whichever activity App holds as current at the
                    // moment of the call.
                    WebAgreementManager.toPrivacyAgreementV(app.curAct)
                }

                override fun toUserAgreementV() {
                    val app = App.get()
                    WebAgreementManager.toUserAgreementV(app.curAct)
                }
            })
            .addAccountListener(object : IAccountListener() {
                override fun loginStateChange(isLogin: Boolean, isLoginStatusChange: Boolean, isUserInfoUpdate: Boolean) {
                    // This block runs only on a real login or logout. A call that just reports a
                    // user info update with the same login state skips the timer reset and the
                    // analytics changes.
                    if (isLoginStatusChange) {
                        //重置休息时间
                        TimerPao.resetRestUseTime()
                        //埋点
                        if (isLogin) {
                            //如果用户有信息
                            val userInfo = Account.getAccountControl().getUserInfo()
                            if (userInfo != null) {
                                // Both "uco" and "pho" receive the phone number, and "uct"
                                // receives the string "4".
                                AiolosAnalysisManager.getInstance().setCS("uco", userInfo.phone)
                                AiolosAnalysisManager.getInstance().setCS("uct", 4.toString())
                                AiolosAnalysisManager.getInstance().setCS("pho", userInfo.phone)
                            }
                            //Aiolos登录上报
                            AiolosAnalysisManager.getInstance().loginAction(Account.getAccountId())
                        } else {
                            //清除上报
                            AiolosAnalysisManager.getInstance().setCS("uco", "")
                            // On logout all three fields are set to empty strings. The logout
                            // report then goes through AiolosAnalytics rather than
                            // AiolosAnalysisManager, with an empty id.
                            AiolosAnalysisManager.getInstance().setCS("uct", "")
                            AiolosAnalysisManager.getInstance().setCS("pho", "")
                            //Aiolos登出上报
                            AiolosAnalytics.get().loginAction("")
                        }
                    }

                    // Unlike the block above, this runs on every callback, so each user info
                    // update copies the server's settings into local storage again.
                    if (isLogin) {
                        //登录
                        //如果用户有信息
                        val userInfo = Account.getAccountControl().getUserInfo()

                        if (userInfo != null) {
                            // A paid user loses all banners and gets "pow" = "1". Others get "0",
                            // and logout further down sets it to "".
                            if (userInfo.isPay) {
                                AdManagerPao.removeAllBanner()
                                //如果已经是vip了，则不显示广告
                                AiolosAnalysisManager.getInstance().setCS("pow", "1")
                            } else {
                                AiolosAnalysisManager.getInstance().setCS("pow", "0")

                            }
                            //保存时间锁设置
                            userInfo.setting_type?.let { RestTimeHelper.setTimeSetting(it) }
                            // A setting the server left out keeps its local value, so the later
                            // settings, the birthday and the LOGIN post still follow.
                            userInfo.time_setting?.everyday?.use_time?.let { RestTimeHelper.setDailyUseTime(it) }
                            userInfo.time_setting?.everyday?.rest_time?.let { RestTimeHelper.setDailyRestTime(it) }
                            userInfo.time_setting?.workday?.use_time?.let { RestTimeHelper.setWeekdayUseTime(it) }
                            userInfo.time_setting?.workday?.rest_time?.let { RestTimeHelper.setWeekdayRestTime(it) }
                            userInfo.time_setting?.weekend?.use_time?.let { RestTimeHelper.setWeekendUseTime(it) }
                            userInfo.time_setting?.weekend?.rest_time?.let { RestTimeHelper.setWeekendRestTime(it) }
                            userInfo.rest_reminder?.night?.status?.let { PCKeyChainUtils.setKeyData("PC_NightRest", it) }
                            userInfo.rest_reminder?.night?.getup_time?.let { RestTimeHelper.setWakeUpTime(it) }
                            userInfo.rest_reminder?.night?.sleep_time?.let { RestTimeHelper.setSleepTime(it) }
                            userInfo.rest_reminder?.alarm?.status?.let { PCKeyChainUtils.setKeyData("PC_BabyAlarm", it) }
                            userInfo.rest_reminder?.alarm?.brush_time?.let { RestTimeHelper.setBrushTeethTime(it) }
                            userInfo.rest_reminder?.alarm?.eat_time?.let { RestTimeHelper.setHaveMealTime(it) }
                            userInfo.rest_reminder?.alarm?.lunch_time?.let { RestTimeHelper.setLunchBreakTime(it) }
                            userInfo.rest_reminder?.sitting?.status?.let { PCKeyChainUtils.setKeyData("PC_SittingTip", it) }

                        }

                        // The baby info is read whether or not user info was present, so the
                        // birthday is stored even when userInfo is null.
                        val babyInfo = Account.getAccountControl().getBabyInfo()

                        if (babyInfo != null) {
                            // The birthday is in seconds and is multiplied by 1000 for Date, which
                            // takes milliseconds. Example: 86400 becomes Date(86400000), one day
                            // past the epoch, formatted in the default time zone. Only zero is
                            // skipped here, while onBabyInfoChange skips every value that is not
                            // greater than zero.
                            if (babyInfo.birthday != 0L) {
                                val formatter1 =
                                    SimpleDateFormat("yyyyMMdd")
                                val time = Date(babyInfo.birthday * 1000)
                                val dateString1 = formatter1.format(time)
                                PCKeyChainUtils.setKeyData("PCData_Birthday", dateString1)
                            }
                        }
                    } else {
                        //登出
                        PCKeyChainUtils.setKeyData("PC_SittingTip","0")
                        // "0" is the setting type that makes onStartUpdateUserInfo copy the
                        // everyday times onto workday on the next save.
                        RestTimeHelper.setTimeSetting("0")
                        AiolosAnalysisManager.getInstance().setCS("pow", "")
                        RxBus.get().post("SHOWHIDEWRTIP", false)
                        // The same lookup also runs from onInitAccountData when the SDK starts
                        // with no user.
                        ShanYanManager.get().getPhoneInfo()
                    }
                    // This is posted after the local settings have been stored, so subscribers
                    // read updated values. The Mamale listener posts the same event, so one change
                    // can reach subscribers twice.
                    RxBus.get().post("LOGIN", isLogin)
                }
                override fun onBabyInfoChange(babyInfoBean: BabyInfoBean?) {
                    // The birthday is written twice: "bym" gets the dashed form for analytics, and
                    // PCData_Birthday gets the compact form under the same key the login path
                    // uses.
                    if (babyInfoBean != null) {
                        if (babyInfoBean.birthday > 0) {
                            var formatter = SimpleDateFormat("yyyy-MM-dd")
                            var dateString = formatter.format(Date(babyInfoBean.birthday * 1000))
                            AiolosAnalysisManager.getInstance().setCS("bym", dateString)
                            formatter = SimpleDateFormat("yyyyMMdd")
                            dateString = formatter.format(Date(babyInfoBean.birthday * 1000))
                            PCKeyChainUtils.setKeyData("PCData_Birthday", dateString)
                        }
                        if (!TextUtils.isEmpty(babyInfoBean.name)) {
                            AiolosAnalysisManager.getInstance().setCS("bna", babyInfoBean.name)
                        }
                        // A sex of "1" is reported as 1. Any other value that counts as set is
                        // reported as 2.
                        if (!babyInfoBean.isNotSetSex()) {//未设置性别时不上报
                            var isMale = "1" == babyInfoBean.sex
                            AiolosAnalysisManager.getInstance().setCS("bsx", (if (isMale) 1 else 2).toString())
                        }
                    }
                }

                override fun onInitAccountData(userInfoBean: UserInfoBean?, babyInfoBean: BabyInfoBean?, ucenterBean: UcenterBean?, bindInfo: ThirdBindInfoBean?) {
                    // Exactly one of the two branches runs: the account id is given to analytics
                    // as a string, or, without a user, the phone info lookup starts.
                    if (userInfoBean != null) {
                        AiolosAnalytics.get().setAccountId("" + userInfoBean.account_id)
                    }
                    if (userInfoBean == null) {
                        ShanYanManager.get().getPhoneInfo()
                    }
                }
            })
            .addAccountMamaleListener(object : IAccountMamaleListener() {
                /**
                 * 根据用户当前的登录状态，设置用户的相关数据
                 *
                 * @param isLogin             当前用户是否处于登录状态
                 * @param isLoginStatusChange 当前用户的登录状态是否有变化
                 */
                override fun loginStateChange(isLogin: Boolean, isLoginStatusChange: Boolean) {
                    // The paid goods identifiers come from the Mamale control's current pay list
                    // rather than from a parameter. A null list still leads to callUserChange,
                    // with an empty list.
                    val oldGood = ArrayList<String>()
                    val list = Account.getAccountMamaleControl().getPayList()
                    if (list != null) {
                        for (bean in list) {
                            oldGood.add(bean.getGood_ident())
                        }
                    }
                    LyLoginGameCallback.callUserChange(oldGood)
                    // On logout the game also receives a pay callback with status "0", an empty
                    // string and null.
                    if (!isLogin) LyPayGameCallback.callPay("0", "", null)
                    RxBus.get().post("LOGIN", isLogin)
                }

                /**
                 * 初始化用户信息，将已付费商品标识通知给游戏
                 */
                override fun onInitAccountData(userInfo: LyUserInfoBean?, deviceList: List<LyOnlineDeviceDataBean>?, payList: List<LyPayStatusBean>?) {
                    // Here the identifiers come from the payList argument. A null payList sends an
                    // empty list to the game.
                    val list: MutableList<String> = java.util.ArrayList()
                    if (null != payList) for (payListDataBean in payList) {
                        list.add(payListDataBean.getGood_ident())
                    }
                    LyLoginGameCallback.callUserChange(list)
                }
            })
        // Both UI helpers are initialised only after the whole listener chain above has been
        // built.
        AccountUiHelper.init()

        MamaleUIHelper.init()
        //调试面板
        val control = DebugSystemManager.getDebugPageControl()
        val pageTitle = "帐号插件"
        val fragment = AccountSdkFragment()
        // The account fragment is added to the debug system as its own page, under the title
        // above.
        control.createDebugFragmentPage(pageTitle, fragment)

    }
}
