/*
 * Keeps the account state for this service in one process-wide object: the signed-in user, its
 * online devices, its pay statuses and the platform info. Only the user is saved to SpUtil, as
 * JSON under USER_INFO; the device and pay lists are held in memory only. initAccountData restores
 * the user from storage and reports it to AccountHelper.accountMamaleListener. postCheckUser first
 * gets a platform id from postPlatformInfo, then sends a check-user request, and saveLoginInfoData
 * applies the result. saveLoginInfoData replaces the user, device list and pay list together and
 * reports whether the login state changed. hasPay answers from the cached pay list.
 */
package com.ralbetec.jalnoren.account.core.repository.lianyong

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean
import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean
import com.ralbetec.jalnoren.account.base.model.LyPayStatusBean
import com.ralbetec.jalnoren.account.base.model.LyPlatformInfoDataBean
import com.ralbetec.jalnoren.account.base.model.LyUserInfoBean
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.api.ApiManager
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.base.ServerListResult
import com.ralbetec.jalnoren.account.core.utils.SpUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 连咏数据层
 */
object LyAccountRepository {
    /**
     * Storage key that saveUserInfo writes and initAccountData reads; on logout it holds an empty
     * string.
     */
    const val USER_INFO = "GAMEACCOUNTFORLY_USER_INFO"
    /**
     * The same instance both writes and parses the stored user, so replacing it through setGson
     * changes how previously saved JSON is read.
     */
    private var gson = Gson()
    fun getGson(): Gson {
        return gson
    }

    fun setGson(gson: Gson) {
        this.gson = gson
    }

    private var platformInfo: LyPlatformInfoDataBean? = null
    fun getPlatformInfo(): LyPlatformInfoDataBean? {
        return platformInfo
    }

    fun setPlatformInfo(platformInfo: LyPlatformInfoDataBean?) {
        this.platformInfo = platformInfo
    }

    private var userInfo: LyUserInfoBean? = null
    fun getUserInfo(): LyUserInfoBean? {
        return userInfo
    }

    fun setUserInfo(userInfo: LyUserInfoBean?) {
        this.userInfo = userInfo
    }

    private var payList: List<LyPayStatusBean>? = null
    fun getPayList(): List<LyPayStatusBean>? {
        return payList
    }

    fun setPayList(payList: List<LyPayStatusBean>?) {
        this.payList = payList
    }

    private var deviceList: List<LyOnlineDeviceDataBean>? = null
    fun getDeviceList(): List<LyOnlineDeviceDataBean>? {
        return deviceList
    }

    fun setDeviceList(deviceList: List<LyOnlineDeviceDataBean>?) {
        this.deviceList = deviceList
    }

    /**
     * Only the user is restored here; deviceList and payList are passed as they stand in memory,
     * so they are null unless something set them earlier in this process.
     */
    fun initAccountData() {
        val userInfoStr = SpUtil.getInstance().getString(USER_INFO, "")
        userInfo = if (!TextUtils.isEmpty(userInfoStr)) {
            gson.fromJson<LyUserInfoBean>(userInfoStr,
                    object : TypeToken<LyUserInfoBean>() {

                    }.type)
        } else {
            null
        }

        AccountHelper.accountMamaleListener.onInitAccountData(userInfo, deviceList, payList)
    }

    fun postPlatformInfo(): Observable<String> {
        return Observable.create {
            // A cached platform info is emitted straight away, with no network request.
            if (platformInfo != null) {
                it.onNext(platformInfo!!.platform_id)
                return@create
            }

            // The request is keyed by the app's package name, or an empty string when
            // AccountHelper.app is null; the response is delivered on the main thread.
            ApiManager.getLianYongAccountService().postPlatformInfo(AccountHelper.app?.packageName
                    ?: "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ServerListResult<LyPlatformInfoDataBean>>() {
                        override fun onError(e: Throwable) {
                            it.onError(e)
                        }

                        override fun onNext(t: ServerListResult<LyPlatformInfoDataBean>) {
                            // Only the first list element is used, and it is cached, so later
                            // calls skip the request.
                            if (t.isFirstDataNotNull()) {
                                val platformInfoDataBean = t.getFirstData()
                                LyAccountRepository.setPlatformInfo(platformInfoDataBean)
                                it.onNext(platformInfoDataBean.getPlatform_id())
                            } else {
                                // An empty result caches nothing and fails with a user-facing
                                // message.
                                it.onError(Throwable("当前服务不可用，请稍后重试!"))
                            }
                        }
                    })
        }
    }

    fun postCheckUser(): Observable<LyLoginInfoDataBean> {
        return Observable.create {
            // With no stored user there is nothing to check, so the call fails at once with no
            // request.
            if (userInfo == null) {
                it.onError(Throwable(""))
                return@create
            }
            // The phone number is read before the asynchronous chain starts, so later changes to
            // userInfo do not affect this request.
            val phone = userInfo?.phone
            postPlatformInfo().subscribe(object : BaseObserver<String>() {
                // A platform failure is passed on as an error with an empty message; the original
                // cause is not forwarded.
                override fun onError(e: Throwable) {
                    it.onError(Throwable(""))
                }

                override fun onNext(platformId: String) {
                    ApiManager.getLianYongAccountService()
                            .postCheckUser(phone, AccountHelper.getDeviceId(), platformId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<ServerListResult<LyLoginInfoDataBean>>() {
                                override fun onError(e: Throwable) {
                                    it.onError(Throwable(""))
                                }

                                override fun onNext(t: ServerListResult<LyLoginInfoDataBean>) {
                                    if (t.isFirstDataNotNull()) {
                                        // saveLoginInfoData can still clear the user here if the
                                        // code is not "1" or the user info is missing, but the
                                        // data is emitted anyway.
                                        saveLoginInfoData(t.getFirstData())
                                        it.onNext(t.getFirstData())
                                    } else {
                                        // An empty result is treated as a logout, which clears the
                                        // stored user and both lists before the error is raised.
                                        removeUserInfoData()
                                        it.onError(Throwable(""))
                                    }
                                }
                            })
                }
            })
        }
    }

    fun saveLoginInfoData(data: LyLoginInfoDataBean?) {
        val oldUserInfo: LyUserInfoBean? = this.userInfo
        var newUserInfo: LyUserInfoBean? = null
        var newOnlineDeviceList: List<LyOnlineDeviceDataBean>? = null
        var newPayList: List<LyPayStatusBean>? = null
        // The new state is accepted only when the code equals "1" and the user info is present; in
        // every other case, including null data, all three values are cleared.
        if (data != null && data.getUserinfo() != null && TextUtils.equals(data.getCode(), "1")) {
            newUserInfo = data.getUserinfo()
            newOnlineDeviceList = data.getDevicelist()
            newPayList = data.getPay_list()
        }

        var isLogin = false
        var isChange = false
        // Traced outcomes: no old user and a new one gives (true, true); an old and a new user
        // gives (true, false), even if the users differ; an old user and no new one gives (false,
        // true); neither gives (false, false).
        if(newUserInfo != null){
            isLogin = true
            isChange = oldUserInfo == null
        }else{
            isLogin = false
            isChange = oldUserInfo != null
        }
        saveUserInfo(newUserInfo)
        this.deviceList = newOnlineDeviceList
        this.payList = newPayList

        AccountHelper.accountMamaleListener.loginStateChange(isLogin, isChange)
    }

    fun saveUserInfo(data: LyUserInfoBean?) {
        userInfo = data
        // A null user is stored as an empty string, which initAccountData reads back as no user.
        val userInfoStr = if (data == null) "" else gson.toJson(data)
        SpUtil.getInstance().putString(USER_INFO, userInfoStr)
    }

    fun removeUserInfoData() {
        saveLoginInfoData(null)
    }

    /**
     * The first entry whose good_ident matches decides the result, and later duplicates are
     * ignored; the result is true only when its status equals "1". With no list, an empty list or
     * no match, the result is false.
     */
    fun hasPay(goodsId: String): Boolean {
        val payListTmp = payList
        if (payListTmp != null && !payListTmp.isEmpty()) {
            for (statusBean in payListTmp) {
                if (statusBean.getGood_ident() == goodsId) {
                    return TextUtils.equals(statusBean.getStatus(), "1")
                }
            }
        }
        return false
    }
}
