/*
 * AccountControl is a singleton implementation of IAccountControl that holds almost no state
 * itself and forwards each call to AccountRepository, LoginRepository, AccountHelper or
 * ScreenFoldManager. Cached account data (user, baby, third-party binding, ucenter, in-app orders)
 * lives in AccountRepository, and the getters here read it straight through. Two one-shot flags
 * are read from SpUtil preferences and can be cleared as they are read. Bind and unbind requests
 * subscribe to LoginRepository streams and turn the outcome into PostServiceListener success or
 * failure calls. getLoginInfoJson combines the cached pieces into a single LoginInfoBean and
 * serializes it with Gson.
 */
package com.ralbetec.jalnoren.account.core.control

import android.content.Context

import com.google.gson.Gson
import com.ralbetec.jalnoren.account.base.interfaces.IAccountControl
import com.ralbetec.jalnoren.account.base.interfaces.IAutoLoginCallback
import com.ralbetec.jalnoren.account.base.interfaces.ICheckUserCallback
import com.ralbetec.jalnoren.account.base.interfaces.ILogin
import com.ralbetec.jalnoren.account.base.interfaces.PostServiceListener
import com.ralbetec.jalnoren.account.base.model.BabyInfoBean
import com.ralbetec.jalnoren.account.base.model.InAppOrderBean
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.base.model.UcenterBean
import com.ralbetec.jalnoren.account.base.model.UserInfoBean
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.login.Login
import com.ralbetec.jalnoren.account.core.manager.ScreenFoldManager
import com.ralbetec.jalnoren.account.core.repository.AccountRepository
import com.ralbetec.jalnoren.account.core.repository.LoginRepository
import com.ralbetec.jalnoren.account.core.utils.SpUtil

/**
 * @function 完成接口返回的连接通讯器功能，如下：
 * 1.只管操作Repository。
 */
object AccountControl : IAccountControl {

    //登录状态是否改变
    var isLoginStatusChange = false

    //用户信息是否有更新
    var isUserInfoUpdate = false

    var isLoginBool: Boolean = false

    override fun login(context: Context?): ILogin {
        // A new Login is created on every call, so callers should keep the returned ILogin if they
        // need the same instance again.
        return Login(context)
    }

    override fun initAccountData() {
        AccountRepository.initAccountData()
    }

    override fun checkUser(checkUserCallback: ICheckUserCallback?) {
        AccountRepository.postCheckUser(checkUserCallback)
    }

    override fun updateUser() {
        AccountRepository.updateUser()
    }

    override fun updateWriteSdCard(writeSDCard: Boolean) {
        AccountHelper.setWriteSdCard(writeSDCard)
    }

    override fun loginOut() {
        AccountRepository.loginOutAndRemoveData()
    }

    override fun isLogHasExpired(cleanState: Boolean): Boolean {
        // The flag is consumed only when it is true and cleanState is true. For example, if it is
        // stored as true, a call with cleanState=true returns true and writes false, so the next
        // call returns false. With cleanState=false it keeps returning true.
        val has = SpUtil.getInstance().getBoolean("LOGIN_HAS_EXPIRED_KEY", false)
        if (has && cleanState) {
            SpUtil.getInstance().putBoolean("LOGIN_HAS_EXPIRED_KEY", false)
        }
        return has
    }

    override fun isAccountEach(cleanState: Boolean): Boolean {
        // Same read-and-optionally-reset pattern as isLogHasExpired, applied to ACCOUNT_EACH_KEY.
        val has = SpUtil.getInstance().getBoolean("ACCOUNT_EACH_KEY", false)
        if (has && cleanState) {
            SpUtil.getInstance().putBoolean("ACCOUNT_EACH_KEY", false)
        }
        return has
    }

    override fun getUserInfo(): UserInfoBean? {
        return AccountRepository.userInfo
    }

    override fun getBabyInfo(): BabyInfoBean? {
        return AccountRepository.babyInfo
    }

    override fun getThirdBindInfo(): ThirdBindInfoBean? {
        return AccountRepository.bindInfo
    }

    override fun isLogin(): Boolean {
        // There is no separate login flag here: login state is true exactly when AccountRepository
        // holds a non-null userInfo.
        return AccountRepository.userInfo != null
    }

    override fun getUcenter(): UcenterBean? {
        return AccountRepository.ucenter
    }

    override fun getInAppOrders(): List<InAppOrderBean>? {
        return AccountRepository.inAppOrders
    }

    override fun updateBabyInfo(babyInfoBean: BabyInfoBean?) {
        // A null bean is ignored, and the repository is left unchanged.
        babyInfoBean?.let { AccountRepository.updateBabyInfo(it) }
    }

    override fun onFoldChange(isChangeToPad: Boolean) {
        ScreenFoldManager.forEachFoldChage(isChangeToPad)
    }

    override fun setThirdBindInfo(bindInfo: ThirdBindInfoBean?) {
        AccountRepository.bindInfo = bindInfo
    }

    override fun bindThirdAccount(data: ThirdLoginDataBean, listener: PostServiceListener) {
        // On success the listener receives an empty string and the returned ThirdBindInfoBean is
        // not passed on. On failure it receives e.message, which may be null.
        LoginRepository.bindThirdAccount(data)
            .subscribe(object : BaseObserver<ThirdBindInfoBean>() {
                override fun onNext(t: ThirdBindInfoBean) {
                    listener.onPostSuccess("")
                }

                override fun onError(e: Throwable) {
                    listener.onPostFail(e.message)
                }
            })
    }

    override fun unBindThirdAccount(data: ThirdLoginDataBean, listener: PostServiceListener) {
        LoginRepository.unBindThirdAccount(data)
            .subscribe(object : BaseObserver<String>() {
                override fun onNext(t: String) {
                    // Unlike binding, the server's string result is forwarded to the listener as
                    // it is.
                    listener.onPostSuccess(t)
                }

                override fun onError(e: Throwable) {
                    listener.onPostFail(e.message)
                }
            })
    }

    override fun saveOrUpdateLoginInfo(loginInfoBean: LoginInfoBean?) {
        AccountRepository.saveOrUpdateLoginInfo(loginInfoBean)
    }

    override fun removeUserData() {
        AccountRepository.removeUserData()
    }

    override fun autoLogin(token: String?, callback: IAutoLoginCallback) {
        LoginRepository.autoLogin(token, callback)
    }

    override fun getLoginInfoJson(): String {
        // code is "1" when logged in and "0" otherwise. The userinfo and ucenter lists each hold
        // zero or one entry. For example, when logged out with no ucenter, the result has code
        // "0", an empty userinfo list and an empty ucenter list.
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.code = if (isLogin()) "1" else "0"
        //userinfo
        val userinfo = arrayListOf<UserInfoBean>()
        getUserInfo()?.let {
            userinfo.add(it)
            //userinfo.user_baby
            val userBaby = arrayListOf<BabyInfoBean>()
            getBabyInfo()?.let { userBaby.add(it) }
            // This sets user_baby on the bean returned by getUserInfo, so the baby list is nested
            // under the user entry. It holds one item, or none when there is no baby info.
            it.user_baby = userBaby
        }
        loginInfoBean.userinfo = userinfo
        //ucenter
        val ucenter = arrayListOf<UcenterBean>()
        getUcenter()?.let { ucenter.add(it) }
        loginInfoBean.ucenter = ucenter
        //inApp
        loginInfoBean.inApp = getInAppOrders()
        // A fresh Gson instance serializes the assembled bean on every call.
        return Gson().toJson(loginInfoBean)
    }

    override fun getAccountId(): String? {
        return AccountRepository.getAccountId()
    }

    override fun getAccountSignType(): String? {
        return AccountRepository.getAccountSignType()
    }

    override fun getAccountSign(): String? {
        return AccountRepository.getAccountSign()
    }

}
