/*
 * Acts as the account component's single entry point. The host app calls initialize with its
 * Application and a Retrofit instance, sets a callback that supplies device id, platform and dsn,
 * and registers listeners. Two listener lists are kept, one for IAccountListener and one for
 * IAccountMamaleListener. Each list has a matching dispatcher object that forwards every event to
 * all entries of that list. The setters return this so calls can be chained, and all state lives
 * in this singleton's fields, shared by every caller in the process.
 */
package com.ralbetec.jalnoren.account.core

import android.app.Application
import android.content.SharedPreferences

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
import com.ralbetec.jalnoren.account.core.api.ApiManager
import com.ralbetec.jalnoren.account.core.control.AccountControl
import com.ralbetec.jalnoren.account.core.interfaces.IAccountHelper

import retrofit2.Retrofit

/**
 * 账号组件对外的接口
 */
object AccountHelper : IAccountHelper {

    /**
     * Null until initialize stores the host Application.
     */
    var app: Application? = null
    var callback: IAccountCallback? = null
    /**
     * Starts false and is written only by the two setters below.
     */
    var writeSDCard = false

    /**
     * 设置写入SD卡，默认为false
     */
    override fun setWriteSdCard(writeSDCard: Boolean): IAccountHelper {
        this.writeSDCard = writeSDCard
        return this
    }
    /**
     * 更新写入SD卡，默认为false
     */
    override fun updateWriteSdCard(writeSDCard: Boolean): IAccountHelper {
        // Has the same effect as setWriteSdCard: it overwrites the flag and returns this.
        this.writeSDCard = writeSDCard
        return this
    }

    /**
     * 初始化组建
     */
    override fun initialize(app: Application, retrofit: Retrofit?): IAccountHelper {
        this.app = app
        // Hands AccountControl to Account and passes the Retrofit, possibly null, to ApiManager.
        Account.setAccountControl(AccountControl)
        ApiManager.setRetrofit(retrofit)
        return this
    }

    /**
     * 设置sp，传入的sp不做任何处理
     */
    override fun setSharedPreferences(sharedPreferences: SharedPreferences?): IAccountHelper {
        return this
    }

    /**
     * 注销监听
     */
    override fun removeAccountListener(listener: IAccountListener?): IAccountHelper {
        // Removes only the first matching entry; null or an unregistered listener leaves the list
        // unchanged.
        accountListenerList.remove(listener)
        return this
    }

    /**
     * 注册监听
     */
    override fun addAccountListener(listener: IAccountListener): IAccountHelper {
        // Duplicates are not checked, so a listener added twice is called twice for each event.
        accountListenerList.add(listener)
        return this
    }

    /**
     * 注销监听
     */
    override fun removeAccountMamaleListener(listener: IAccountMamaleListener?): IAccountHelper {
        accountMamaleListenerList.remove(listener)
        return this
    }

    /**
     * 注册监听
     */
    override fun addAccountMamaleListener(listener: IAccountMamaleListener): IAccountHelper {
        accountMamaleListenerList.add(listener)
        return this
    }

    override fun setAccountCallback(accountCallback: IAccountCallback): IAccountHelper {
        callback = accountCallback
        return this
    }

    fun getDeviceId(): String {
        // Reads from the callback on each call, so the values follow a callback that is set later.
        callback?.let { return it.deviceId }
        return ""
    }

    fun getPlatform(): String {
        callback?.let { return it.platform }
        return ""
    }

    fun getDsn(): String {
        callback?.let { return it.dsn }
        // Without a callback the dsn falls back to a fixed six-character string, unlike the empty
        // strings returned above.
        return "000000"
    }

    /**
     * 已注册的账号监听
     */
    val accountListenerList: MutableList<IAccountListener> = ArrayList()

    /**
     * Dispatcher for account events: each override loops over accountListenerList in registration
     * order and repeats the call on every entry.
     */
    val accountListener: IAccountListener = object : IAccountListener() {
        override fun onInitAccountData(userInfoBean: UserInfoBean?, babyInfoBean: BabyInfoBean?, ucenterBean: UcenterBean?, bindInfo: ThirdBindInfoBean?) {
            for (listener in accountListenerList) {
                listener.onInitAccountData(userInfoBean, babyInfoBean, ucenterBean, bindInfo)
            }
        }

        override fun loginStateChange(isLogin: Boolean, isLoginStatusChange: Boolean, isUserInfoUpdate: Boolean) {
            // The flags are stored on AccountControl before any listener runs, so a listener that
            // reads them sees the new values.
            AccountControl.isLoginBool = isLogin
            AccountControl.isLoginStatusChange = isLoginStatusChange
            AccountControl.isUserInfoUpdate = isUserInfoUpdate

            for (listener in accountListenerList) {
                listener.loginStateChange(isLogin, isLoginStatusChange, isUserInfoUpdate)
            }
        }

        override fun onBabyInfoChange(babyInfoBean: BabyInfoBean?) {
            for (listener in accountListenerList) {
                listener.onBabyInfoChange(babyInfoBean)
            }
        }
    }

    /**
     * 已注册的账号监听
     */
    val accountMamaleListenerList: MutableList<IAccountMamaleListener> = ArrayList()
    /**
     * Same fan-out for the other listener list, but loginStateChange here stores no flags on
     * AccountControl.
     */
    val accountMamaleListener: IAccountMamaleListener = object : IAccountMamaleListener() {
        override fun onInitAccountData(userInfo: LyUserInfoBean?, deviceList: List<LyOnlineDeviceDataBean>?, payList: List<LyPayStatusBean>?) {
            for (listener in accountMamaleListenerList) {
                listener.onInitAccountData(userInfo, deviceList, payList)
            }
        }

        override fun loginStateChange(isLogin: Boolean, isLoginStatusChange: Boolean) {
            for (listener in accountMamaleListenerList) {
                listener.loginStateChange(isLogin, isLoginStatusChange)
            }
        }
    }
}
