/*
 * Keeps the signed-in account's state in memory and mirrors each piece to DataStorage as JSON, so
 * it survives restarts. initAccountData loads the cached pieces at start-up. checkUser and
 * postCheckUser ask the server whether the session is still valid and retry on failure.
 * saveOrUpdateLoginInfo splits a server login result (or null for logout), persists every piece
 * and reports the change through AccountHelper.accountListener. A pending-upload flag stored under
 * "0006" connects local edits such as updateBabyInfo to updateUser, which uploads while the flag
 * is set and otherwise re-checks the account.
 */
package com.ralbetec.jalnoren.account.core.repository

import android.os.Handler
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.account.base.interfaces.ICheckUserCallback
import com.ralbetec.jalnoren.account.base.model.BabyInfoBean
import com.ralbetec.jalnoren.account.base.model.InAppOrderBean
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.base.model.UcenterBean
import com.ralbetec.jalnoren.account.base.model.UserInfoBean
import com.ralbetec.jalnoren.account.base.model.VipInfoBean
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.AccountSdkAnalysis
import com.ralbetec.jalnoren.account.core.api.ApiManager
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.base.ServerListResult
import com.ralbetec.jalnoren.account.core.base.ServerResult
import com.ralbetec.jalnoren.account.core.storage.DataStorage
import com.ralbetec.jalnoren.account.core.utils.NetUtil
import com.ralbetec.jalnoren.account.core.utils.SpUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 账号信息 仓库
 */
object AccountRepository {
    /**
     * One Gson instance serves every cached bean below. Each field mirrors one DataStorage key,
     * and the private save methods replace the field and its stored copy together.
     */
    var gson: Gson = Gson()
    var userInfo: UserInfoBean? = null//用户信息
    var babyInfo: BabyInfoBean? = null//主要宝宝信息
    var ucenter: UcenterBean? = null//用户中心
    var bindInfo: ThirdBindInfoBean? = null//第三方绑定信息
    /**
     * In-app orders from the last login result, stored as a JSON array under "0005"; null when
     * nothing is cached.
     */
    var inAppOrders: List<InAppOrderBean>? = null

    /***************************************************************************************
     ********************************************** 初始化 **********************************
     **************************************************************************************/
    /**
     * 初始化本地数据
     */
    fun initAccountData() {
        // Without the application set, nothing is loaded and the listener is not notified, so
        // every cached field keeps its current value.
        if (AccountHelper.app == null) {
            return
        }
        //初始化数据存储
        DataStorage.initData()
        //获取本地账户数据缓存
        val userJson = DataStorage.readData("0001")
        // The save methods write "" for null, so an empty or missing entry means "cleared" and
        // yields null without calling Gson.
        userInfo = if (!TextUtils.isEmpty(userJson)) gson.fromJson<UserInfoBean>(
            userJson,
            object : TypeToken<UserInfoBean>() {
            }.type
        ) else null
        //获取本地宝宝数据缓存
        babyInfo = if (userInfo != null) {
            //如果有用户信息，使用用户信息中带的宝宝信息
            userInfo!!.getBabyInfo()
        } else {
            //如果单独存的有宝宝信息，使用单独存储的
            val json = DataStorage.readData("0002")
            if (!TextUtils.isEmpty(json)) gson.fromJson<BabyInfoBean>(
                json,
                object : TypeToken<BabyInfoBean>() {
                }.type
            ) else null
        }
        // Entries with vip_type "0" are dropped from the cached user and replaced by the one saved
        // under SUPER_VIP_INFO. For example, [type "1", type "0"] becomes [type "1", local super
        // VIP], or just [type "1"] when none is saved.
        if (userInfo != null) {
            //避免数据不对引起的崩溃
            if (userInfo!!.vip_list == null) {
                userInfo!!.vip_list = ArrayList<VipInfoBean>()
            }
            //移除超级VIP ,最后加上本地的超级VIP
            userInfo!!.vip_list!!.removeAll { "0" == it.vip_type }
            val vipInfoBean: VipInfoBean? = getSuperVipInfo()
            if (vipInfoBean != null) {
                userInfo!!.vip_list!!.add(vipInfoBean)
            }
        }
        //获取本地Ucenter缓存
        val ucenterJson = DataStorage.readData("0003")
        ucenter = if (!TextUtils.isEmpty(ucenterJson)) gson.fromJson<UcenterBean>(
            ucenterJson,
            object : TypeToken<UcenterBean>() {
            }.type
        ) else null
        //获取本地绑定信息缓存
        val thirdBindJson = DataStorage.readData("0004")
        bindInfo = if (!TextUtils.isEmpty(thirdBindJson)) gson.fromJson<ThirdBindInfoBean>(
            thirdBindJson,
            object : TypeToken<ThirdBindInfoBean>() {
            }.type
        ) else null
        //获取本地内购订单信息缓存
        val inAppOrdersJson = DataStorage.readData("0005")
        // The TypeToken keeps the generic List<InAppOrderBean> type, so Gson builds InAppOrderBean
        // elements rather than untyped maps.
        inAppOrders = if (!TextUtils.isEmpty(inAppOrdersJson)) gson.fromJson<List<InAppOrderBean>>(
            inAppOrdersJson,
            object : TypeToken<List<InAppOrderBean?>?>() {
            }.type
        ) else null
        //读取共享进程信息，如果有共享进程，并且主进程未登录的，保存到本地
        AccountDsManager.loadThirdProcessInfo()
        //初始化信息
        AccountHelper.accountListener!!.onInitAccountData(
            userInfo,
            babyInfo,
            ucenter,
            bindInfo
        )
    }

    /***************************************************************************************
     ********************************************* 检测更新信息 *******************************
     **************************************************************************************/
    /**
     * 检测用户信息与更新
     */
    fun updateUser() {
        // The flag is read from storage on each call. When it is set, a local edit is pending, so
        // the upload runs instead of the server check.
        if (isUpdateUserInfo) {
            updateUserInfo()
        } else {
            checkUser(0)
        }
    }

    /**
     * 给服务器上传更新用户信息
     */
    fun updateUserInfo() {
        // Nothing is sent when no user is cached. The optional callback is told before the request
        // starts.
        val uf: UserInfoBean? = userInfo
        if (uf != null) {
            if (AccountHelper.callback != null) {
                AccountHelper.callback!!.onStartUpdateUserInfo(uf)
            }
            // No handlers are overridden here, so the outcome is left to BaseObserver.
            LoginRepository.updateUserInfo(uf)
                .subscribe(object : BaseObserver<LoginInfoBean?>() {
                })
        }
    }

    /**
     * 刷新用户信息
     */
    fun checkUser(checkUserCount: Int) {
        // A check needs either a cached user or an account id from getAccountId's shared-process
        // fallback. With neither, or with no active network, no request is made and no retry is
        // scheduled.
        if (userInfo == null
            && TextUtils.isEmpty(getAccountId())
        ) {
            return
        }
        if (!NetUtil.isNetActive(AccountHelper.app)) {
            return
        }
        //是否同步账号
        val isSynAccountAnalysis = AccountSdkAnalysis.isSynAccountAnalysis()
        //是否使用独立账号
        val isUseAccountEach = userInfo == null
        postCheckUser(object : ICheckUserCallback {
            override fun onSuccess(loginInfoBean: LoginInfoBean?) {
                //同步账号统计
                if (isSynAccountAnalysis) {
                    AccountSdkAnalysis.sendSynAnalysis(isUseAccountEach, "成功")
                }
            }

            override fun onError(code: Int, msg: String?) {
                // Code 1 comes from an expired login and is never retried. Other errors are
                // retried until three attempts in total: count 0 fails and count 1 follows after 0
                // ms; that fails and count 2 follows after 1000 ms; if that fails, 2+1 >= 3 ends
                // it and the failure is reported.
                if (code == 1 || checkUserCount + 1 >= 3) {
                    //同步账号统计
                    if (isSynAccountAnalysis) {
                        AccountSdkAnalysis.sendSynAnalysis(isUseAccountEach, "失败_$msg")
                    }
                    return
                }
                //延时继续登陆
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        checkUser(checkUserCount + 1)
                    }
                }, checkUserCount * 1000L)
            }
        })
    }

    /**
     * 检测账号
     */
    fun postCheckUser(callback: ICheckUserCallback?) {
        // Phone is null when only the shared-process account is known, and the server is then
        // asked with the device id alone.
        val phone = if (userInfo != null) userInfo!!.phone else null
        val deviceId: String? = AccountHelper.getDeviceId()
        ApiManager.getAccountService().checkUser(phone, deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {
                override fun onNext(t: ServerListResult<LoginInfoBean>) {
                    // A failed or empty server list is reported as error 0, which checkUser
                    // retries.
                    if (!t.isSuccess() || !t.isNotEmpty()) {
                        if (callback != null) {
                            callback.onError(0, "请求成功没有数据")
                        }
                        return
                    }
                    val code = t.getFirstData().code
                    // Only the first element of the result list is used. Code "1" accepts the
                    // session and "0" ends it; any other or null code falls through to the generic
                    // error 0 below.
                    if (code != null) when (code) {
                        "1" -> {
                            //更新用户信息是否需要更新的标识
                            updateUserInfoVar(false)
                            saveOrUpdateLoginInfo(t.getFirstData())
                            if (callback != null) {
                                callback.onSuccess(t.getFirstData())
                            }
                            //如果是账号切换成独立账号
                            if (TextUtils.isEmpty(phone)) {
                                SpUtil.getInstance().putBoolean("ACCOUNT_EACH_KEY", true)
                            }
                            return
                        }
                        "0" -> {
                            //如果本地有数据，退出登录，退出未登录
                            if (userInfo != null) {
                                loginOutAndRemoveData()
                                SpUtil.getInstance().putBoolean("LOGIN_HAS_EXPIRED_KEY", true)
                            }
                            if (callback != null) {
                                callback.onError(1, "登录已过期")
                            }
                            return
                        }
                    }
                    if (callback != null) {
                        callback.onError(0, "请求成功没有数据")
                    }
                }

                override fun onError(e: Throwable) {
                    if (callback != null) {
                        callback.onError(0, "" + e.toString())
                    }
                }
            })
    }

    /**
     * 退出登录并移除数据：退出-完全本地数据移除
     */
    fun loginOutAndRemoveData() {
        val phone = if (userInfo != null) userInfo!!.phone else null
        // Without a phone, no logout request is sent and the local data is removed at once.
        if (!TextUtils.isEmpty(phone)) {
            val deviceId: String? = AccountHelper.getDeviceId()
            ApiManager.getAccountService().postLogout(phone, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ServerResult<*>?>() {
                    override fun onError(e: Throwable) {
                        //直接清理本地信息
                        removeUserData()
                    }

                    override fun onCompleted() {
                        removeUserData()
                    }
                })
        } else {
            removeUserData()
        }
    }

    /**
     * 清理本地用户信息
     */
    fun removeUserData() {
        // Null takes saveOrUpdateLoginInfo's logout branch, which clears every cached piece and
        // the shared-process info, then notifies the listener.
        saveOrUpdateLoginInfo(null)
    }

    /***************************************************************************************
     ********************************************* 保存信息与刷新信息 *******************************
     **************************************************************************************/
    /**
     * 刷新用户信息
     */
    fun saveOrUpdateLoginInfo(login: LoginInfoBean?) {
        // isLoginInOld marks a transition in either direction. On login it is true only if no user
        // was held before; on logout it is true only if one was.
        var isLoginIn = true//当前是否登陆状态
        var isLoginInOld = false//登陆状态是否改变
        var userInfo: UserInfoBean?
        var babyInfo: BabyInfoBean?
        var thirdBind: ThirdBindInfoBean? = null
        val ucenter: UcenterBean?
        var superVipInfoBean: VipInfoBean? = null
        var httpInAppOrders: List<InAppOrderBean>? = null
        var accountId: String? = ""
        var accountSignType: String? = ""
        var accountSign: String? = ""
        //是否要进行用户信息更新
        val isUpdateUserInfo: Boolean = AccountRepository.isUpdateUserInfo
        //拆分数据
        if (login != null) {
            userInfo = login.userInfo
            babyInfo = login.babyInfo
            ucenter = login.uCenter
            // Only the first third-party binding is kept. An empty or null list stores null,
            // clearing any earlier binding.
            if (login.thirdBindList != null && login.thirdBindList!!.isNotEmpty()) {
                thirdBind = login.thirdBindList!![0]
            }
            httpInAppOrders = login.inApp
        } else {
            userInfo = null
            ucenter = null
            babyInfo = null
        }
        //组装用户信息，如果用户的宝宝信息为空，使用原来的宝宝信息
        if (userInfo != null) {
            val oldUserInfo = AccountRepository.userInfo
            isLoginInOld = oldUserInfo == null
            // When the server sends no baby info, the locally held one is attached to the new
            // user. The upload flag is then set, so the next updateUser pushes it back to the
            // server.
            if (babyInfo == null) {
                val saveBabyInfo: BabyInfoBean? = AccountRepository.babyInfo
                if (saveBabyInfo != null) {
                    userInfo.addBabyInfo(saveBabyInfo)
                    babyInfo = AccountRepository.babyInfo
                    //设置更新标识
                    updateUserInfoVar(true)
                }
            }
            if (userInfo != null) {
                //从服务器获取成功
                accountId = userInfo.account_id
                accountSignType = userInfo.account_sign_type
                accountSign = userInfo.account_sign
                //取出超级VIP信息
                superVipInfoBean = userInfo.getSuperVipInfo()
            }
            //登陆后关闭同步账号统计
            AccountSdkAnalysis.disableSynAccount()
        } else {
            isLoginInOld = AccountRepository.userInfo != null
            isLoginIn = false
        }


        //保存用户信息
        saveUserInfo(userInfo)
        //保存宝宝信息
        saveBabyInfo(babyInfo)
        //保存第三方绑定信息
        saveThirdBind(thirdBind)
        //保存内购订单信息
        saveInAppOrder(httpInAppOrders)
        //保存超级VIP信息
        saveSuperVipInfo(superVipInfoBean)
        //保存ucenter信息
        if (isLoginIn) {
            if (ucenter != null) {
                saveUcenter(ucenter)
            }
        } else {
            saveUcenter(ucenter)
        }
        //保存共享进程信息
        if (isLoginIn) {
            // Null account fields are stored as empty strings.
            AccountDsManager.saveThirdProcessInfo(accountId ?: "", accountSignType ?: "", accountSign ?: "")
        } else {
            AccountDsManager.cleanThirdProcessInfo()
        }
        //清除独立账号标识
        if (isLoginInOld) {
            SpUtil.getInstance().putBoolean("ACCOUNT_EACH_KEY", false)
        }
        AccountHelper.accountListener!!.loginStateChange(
            isLoginIn,
            isLoginInOld,
            isUpdateUserInfo
        )
    }

    /**
     * 刷新第三方绑定信息
     */
    fun updateThirdBind(bindInfoBean: ThirdBindInfoBean?) {
        // Replaces the binding, then tells the listener the current login state with no transition
        // and no pending update.
        bindInfo = bindInfoBean
        saveThirdBind(bindInfo)
        AccountHelper.accountListener!!.loginStateChange(
            userInfo != null,
            false,
            false
        )
    }

    //更新主要的宝宝信息
    fun updateBabyInfo(babyInfoBean: BabyInfoBean) {
        // The new baby takes index 0 of the user's baby list, so the other babies keep their
        // positions. For example, [A, B] becomes [new, B], and an empty list becomes [new].
        babyInfo = babyInfoBean
        if (userInfo != null) {
            if (userInfo!!.user_baby == null) {
                userInfo!!.user_baby = ArrayList<BabyInfoBean>()
            }
            if (userInfo!!.user_baby!!.isEmpty()) {
                userInfo!!.user_baby!!.add(babyInfo!!)
            } else {
                userInfo!!.user_baby!!.set(0, babyInfo!!)
            }
            //更新user_info
            saveUserInfo(userInfo!!)
        }
        if (babyInfo != null) {
            //更新bady_info
            saveBabyInfo(babyInfo)
            //告知其他模块
            AccountHelper.accountListener!!.onBabyInfoChange(babyInfo!!)
        }
        //设置更新标识
        updateUserInfoVar(true)
        //上传更新用户信息
        updateUserInfo()
    }


    /**
     * 保存用户信息
     */
    private fun saveUserInfo(data: UserInfoBean?) {
        userInfo = data
        val writeDataJson: String = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0001", writeDataJson)
    }

    /**
     * 保存宝宝信息
     */
    private fun saveBabyInfo(data: BabyInfoBean?) {
        babyInfo = data
        val writeDataJson: String = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0002", writeDataJson)
    }

    /**
     * 保存ucenter信息
     */
    private fun saveUcenter(data: UcenterBean?) {
        ucenter = data
        val writeDataJson: String = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0003", writeDataJson)
    }

    /**
     * 保存第三方绑定信息
     */
    private fun saveThirdBind(data: ThirdBindInfoBean?) {
        bindInfo = data
        val writeDataJson: String = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0004", writeDataJson)
    }

    /**
     * 保存内购订单信息信息
     */
    private fun saveInAppOrder(data: List<InAppOrderBean>?) {
        inAppOrders = data
        val writeDataJson: String = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0005", writeDataJson)
    }

    /**
     * 保存超级VIP
     */
    private fun saveSuperVipInfo(data: VipInfoBean?) {
        if (data == null) {
            // An empty string clears the saved super VIP, so getSuperVipInfo then returns null.
            SpUtil.getInstance().putString(SUPER_VIP_INFO, "")
        } else {
            SpUtil.getInstance().putString(SUPER_VIP_INFO, gson.toJson(data))
        }
    }

    /**
     * 读取本地超级VIP, 供AccountRepository使用
     */
    private fun getSuperVipInfo(): VipInfoBean? {
        val json = SpUtil.getInstance().getString(SUPER_VIP_INFO, "")
        return if (!TextUtils.isEmpty(json)) gson.fromJson<VipInfoBean>(
            json,
            object : TypeToken<VipInfoBean>() {
            }.type
        ) else null
    }

    /**
     * True only when storage holds exactly "1"; "0", an empty string or a missing value all read
     * as false.
     */
    val isUpdateUserInfo: Boolean
        /**
         * isUpdateUserInfo : 是否要更新用户信息 1是更新，0是不更新
         */
        get() = "1" == DataStorage.readData("0006")

    /**
     * updateUserInfoVar : 是否要更新用户信息标识 ， 如果有任何修改都要设置此变量
     */
    fun updateUserInfoVar(isUpdate: Boolean) {
        DataStorage.writeData("0006", if (isUpdate) "1" else "0")
    }

    /**
     * Falls back to the shared-process values only when no local user is cached. A cached user
     * with a null account_id returns null rather than falling back.
     */
    fun getAccountId(): String? {
        return if (userInfo != null) {
            userInfo!!.account_id
        } else AccountDsManager.getAccountId()
    }

    /**
     * Uses the same fallback rule as getAccountId.
     */
    fun getAccountSignType(): String? {
        return if (userInfo != null) {
            userInfo!!.account_sign_type
        } else AccountDsManager.getAccountSignType()
    }

    /**
     * Uses the same fallback rule as getAccountId.
     */
    fun getAccountSign(): String? {
        return if (userInfo != null) {
            userInfo!!.account_sign
        } else AccountDsManager.getAccountSign()
    }

    private const val SUPER_VIP_INFO = "SUPER_VIP_INFO"
}
