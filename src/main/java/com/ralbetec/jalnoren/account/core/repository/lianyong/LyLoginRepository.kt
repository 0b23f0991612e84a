/*
 * Wraps each phone-account operation as an RxJava 1 Observable whose work starts only when it is
 * subscribed: password or code login, sending a code, resetting, binding or changing a password,
 * taking a phone offline, and logging out. Apart from a local password check in updatePassword,
 * each operation first subscribes to LyAccountRepository.postPlatformInfo() for a platform id. It
 * then sends the matching ApiManager account-service request with that id, on the IO scheduler,
 * and delivers the reply on the Android main thread. Replies arrive wrapped in ServerListResult.
 * Login-shaped data is stored through handleLoginData, and failures become Throwables carrying the
 * server's info text or a fixed fallback message. bindPassword and updatePassword then call login
 * so the user is signed in with the new password.
 */
package com.ralbetec.jalnoren.account.core.repository.lianyong

import android.os.Build
import android.text.TextUtils
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean
import com.ralbetec.jalnoren.account.base.model.LyUserInfoBean
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.api.ApiManager
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.base.ServerListResult
import com.ralbetec.jalnoren.account.core.repository.LoginRepository
import com.ralbetec.jalnoren.account.core.utils.MD5
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no state of its own. Persisted account data lives in LyAccountRepository, which these
 * functions read, save to or clear.
 */
object LyLoginRepository {
    /**
     * 密码登录
     */
    fun login(phone: String, password: String): Observable<LyLoginInfoDataBean> {
        // This block runs again for each subscription, so subscribing twice sends two
        // platform-info requests and two login requests. Each path in it ends with one onNext or
        // one onError on the subscriber.
        return Observable.create(Observable.OnSubscribe<LyLoginInfoDataBean> { subscriber: Subscriber<in LyLoginInfoDataBean> ->
            LyAccountRepository.postPlatformInfo()
                .subscribe(object : BaseObserver<String>() {
                    // The login request waits for the platform id, because the id is one of its
                    // arguments.
                    public override fun onNext(platformId: String) {
                        // The request carries the MD5 digest of the password, not the plain text.
                        val md5Password: String = MD5.md5(password)
                        // Besides phone, digest and platform id, it sends AccountHelper's device
                        // id, DSN and platform, plus Build.MODEL.
                        ApiManager.getLianYongAccountService()
                            .postLoginByPassword(
                                phone, AccountHelper.getDeviceId(), AccountHelper.getDsn(),
                                AccountHelper.getPlatform(), Build.MODEL, md5Password, platformId
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                BaseObserver<ServerListResult<LyLoginInfoDataBean>>() {
                                // Any transport or parsing failure is reported with the fixed
                                // network message. The original Throwable e is not passed on.
                                public override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                                }

                                public override fun onNext(resultData: ServerListResult<LyLoginInfoDataBean>) {
                                    // A reply counts as a login only when its first data element
                                    // is non-null. isSuccess is not read here, unlike in sendCode.
                                    if (resultData.isFirstDataNotNull) {
                                        val loginBaseInfo: LyLoginInfoDataBean =
                                            resultData.getFirstData()!!
                                        // The login data is saved before onNext, so a subscriber
                                        // reacting to the result already finds the new session in
                                        // LyAccountRepository.
                                        handleLoginData(loginBaseInfo)
                                        subscriber.onNext(loginBaseInfo)
                                    } else {
                                        // Example: a reply with no data and info "wrong password"
                                        // fails with that text. A reply with no data and empty
                                        // info fails with the generic login-failed text.
                                        if (!TextUtils.isEmpty(resultData.getInfo())) {
                                            subscriber.onError(Throwable(resultData.getInfo()))
                                        } else {
                                            subscriber.onError(Throwable("登录失败"))
                                        }
                                    }
                                }
                            })
                    }

                    // Reached when the platform-id lookup fails. The login request is then never
                    // sent.
                    public override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                    }
                })
        })
    }

    /**
     * 验证码登录
     */

    fun smsLogin(phone: String, code: String): Observable<LyLoginInfoDataBean> {
        // Same flow as login, but the code goes to postLoginByCode as given, without hashing.
        return Observable.create(Observable.OnSubscribe<LyLoginInfoDataBean> { subscriber: Subscriber<in LyLoginInfoDataBean> ->
            LyAccountRepository.postPlatformInfo()
                .subscribe(object : BaseObserver<String>() {
                    public override fun onNext(platformId: String) {
                        ApiManager.getLianYongAccountService()
                            .postLoginByCode(
                                phone,
                                AccountHelper.getDeviceId(),
                                AccountHelper.getDsn(),
                                AccountHelper.getPlatform(),
                                Build.MODEL,
                                code,
                                platformId
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                BaseObserver<ServerListResult<LyLoginInfoDataBean>>() {
                                // Network failures get the same fixed message as in password
                                // login.
                                public override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                                }

                                public override fun onNext(resultData: ServerListResult<LyLoginInfoDataBean>) {
                                    // Success is again keyed on non-null first data, and that data
                                    // is stored before it is emitted.
                                    if (resultData.isFirstDataNotNull) {
                                        val loginBaseInfo: LyLoginInfoDataBean =
                                            resultData.getFirstData()!!
                                        handleLoginData(loginBaseInfo)
                                        subscriber.onNext(loginBaseInfo)
                                    } else {
                                        if (!TextUtils.isEmpty(resultData.getInfo())) {
                                            subscriber.onError(Throwable(resultData.getInfo()))
                                        } else {
                                            subscriber.onError(Throwable("登录失败"))
                                        }
                                    }
                                }
                            })
                    }

                    // Reached when the platform-id lookup fails, so postLoginByCode is never
                    // called.
                    public override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                    }
                })
        })
    }

    /**
     * 发送验证码
     */
    fun sendCode(phone: String): Observable<String> {
        // Emits a fixed success text once the server reports isSuccess. No data is read from the
        // reply, which is why it is typed ServerListResult<*>.
        return Observable.create<String>({ subscriber: Subscriber<in String> ->
            LyAccountRepository.postPlatformInfo()
                .subscribe(object : BaseObserver<String>() {
                    public override fun onNext(platformId: String) {
                        ApiManager.getLianYongAccountService()
                            .postSendCode(phone, platformId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<ServerListResult<*>>() {
                                public override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable("验证码发送失败,请检查网络。"))
                                }

                                public override fun onNext(objectServerListResult: ServerListResult<*>) {
                                    if (objectServerListResult.isSuccess) {
                                        subscriber.onNext("验证码发送成功")
                                    } else {
                                        // When isSuccess is false, the server's info text is
                                        // passed on as an error message. The helper below swaps in
                                        // the network text when that info is null or empty.
                                        onError(objectServerListResult.getInfo())
                                    }
                                }
                            })
                    }

                    // Message helper shared by this observer's paths. A null or empty msg becomes
                    // the generic failure text, and any other msg is passed through verbatim.
                    fun onError(msg: String?) {
                        if (TextUtils.isEmpty(msg)) {
                            subscriber.onError(Throwable("验证码发送失败,请检查网络。"))
                        } else {
                            subscriber.onError(Throwable(msg))
                        }
                    }

                    // A platform-id failure goes through the helper with an empty string, so it
                    // always yields the generic text.
                    override fun onError(e: Throwable) {
                        onError("")
                    }
                })
        })
    }

    /**
     * 重置密码
     */
    fun resetPassword(phone: String, code: String, newPwd: String): Observable<String> {
        // Resets the password using the phone and a verification code. Only the new password is
        // hashed, and no login data is stored by this method.
        return Observable.create<String>({ subscriber: Subscriber<in String> ->
            LyAccountRepository.postPlatformInfo()
                .subscribe(object : BaseObserver<String>() {
                    public override fun onNext(platformId: String) {
                        val md5NewPwd: String = MD5.md5(newPwd)
                        ApiManager.getLianYongAccountService()
                            .postForgetPassword(phone, code, md5NewPwd, platformId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<ServerListResult<*>>() {
                                // Network failures on the reset request give the fixed
                                // reset-failed text and drop e.
                                public override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable("重置密码失败,请检查网络。"))
                                }

                                public override fun onNext(objectServerListResult: ServerListResult<*>) {
                                    // Success depends only on isSuccess. The emitted value is a
                                    // fixed string, not server data.
                                    if (objectServerListResult.isSuccess) {
                                        subscriber.onNext("密码已设置，自动登录中")
                                    } else {
                                        onError(objectServerListResult.getInfo())
                                    }
                                }
                            })
                    }

                    fun onError(msg: String?) {
                        if (TextUtils.isEmpty(msg)) {
                            subscriber.onError(Throwable("重置密码失败,请检查网络。"))
                        } else {
                            subscriber.onError(Throwable(msg))
                        }
                    }

                    override fun onError(e: Throwable) {
                        onError("")
                    }
                })
        })
    }

    /**
     * 绑定手机号密码
     */
    fun bindPassword(phone: String, newPwd: String): Observable<String> {
        // Sets a password for the phone. On success it clears stored user info and calls login
        // with the new password, so onNext is emitted only after both steps succeed.
        return Observable.create<String>({ subscriber: Subscriber<in String> ->
            LyAccountRepository.postPlatformInfo()
                .subscribe(object : BaseObserver<String>() {
                    public override fun onNext(platformId: String) {
                        val md5NewPwd: String = MD5.md5(newPwd)
                        ApiManager.getLianYongAccountService()
                            .postBindPassword(phone, md5NewPwd, platformId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<ServerListResult<*>>() {
                                // A network failure here means the password was not set, so login
                                // is never attempted.
                                public override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable("设置密码失败,请检查网络。"))
                                }

                                public override fun onNext(objectServerListResult: ServerListResult<*>) {
                                    if (objectServerListResult.isSuccess) {
                                        // Clearing comes before login, so the old user info is
                                        // gone before login's handleLoginData writes the new
                                        // session.
                                        LyAccountRepository.removeUserInfoData()
                                        // login() hashes the password itself
                                        login(phone, newPwd)
                                            .subscribe(object :
                                                BaseObserver<LyLoginInfoDataBean>() {
                                                // Fires only after login has stored the fresh
                                                // session through handleLoginData.
                                                public override fun onNext(loginInfoDataBean: LyLoginInfoDataBean) {
                                                    subscriber.onNext("密码已设置成功")
                                                }

                                                // The password is already set at this point, yet the
                                                // caller receives onError. Its message tells the
                                                // user to log in manually.
                                                public override fun onError(e: Throwable) {
                                                    subscriber.onError(Throwable("密码已设置成功，登录失败请手动登录"))
                                                }
                                            })
                                    } else {
                                        onError(objectServerListResult.getInfo())
                                    }
                                }
                            })
                    }

                    fun onError(msg: String?) {
                        if (TextUtils.isEmpty(msg)) {
                            subscriber.onError(Throwable("设置密码失败,请检查网络。"))
                        } else {
                            subscriber.onError(Throwable(msg))
                        }
                    }

                    override fun onError(e: Throwable) {
                        onError("")
                    }
                })
        })
    }

    /**
     * 下线当前手机号
     */
    fun offPhone(phone: String, code: String, offIdent: String): Observable<String> {
        // Takes a phone offline using a verification code and offIdent. The reply carries login
        // data, which is saved through handleLoginData just as a login would save it.
        return Observable.create<String>({ subscriber: Subscriber<in String> ->
            LyAccountRepository.postPlatformInfo()
                .subscribe(object : BaseObserver<String>() {
                    public override fun onNext(platformId: String) {
                        // The argument order differs from postLoginByCode: code comes before
                        // Build.MODEL, and offIdent follows.
                        ApiManager.getLianYongAccountService()
                            .postOffPhone(
                                phone,
                                AccountHelper.getDeviceId(),
                                AccountHelper.getDsn(),
                                AccountHelper.getPlatform(),
                                code,
                                Build.MODEL,
                                offIdent,
                                platformId
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                BaseObserver<ServerListResult<LyLoginInfoDataBean>>() {
                                // Transport failures use the fixed offline-failed text, not the
                                // server's info.
                                public override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable("下线失败,请检查网络设置。"))
                                }

                                public override fun onNext(resultData: ServerListResult<LyLoginInfoDataBean>) {
                                    // As in login, success is keyed on non-null first data rather
                                    // than isSuccess.
                                    if (resultData.isFirstDataNotNull) {
                                        handleLoginData(resultData.getFirstData()!!)
                                        subscriber.onNext("下线成功")
                                    } else {
                                        onError(resultData.getInfo())
                                    }
                                }
                            })
                    }

                    fun onError(msg: String?) {
                        if (TextUtils.isEmpty(msg)) {
                            subscriber.onError(Throwable("下线失败,请检查网络设置。"))
                        } else {
                            subscriber.onError(Throwable(msg))
                        }
                    }

                    override fun onError(e: Throwable) {
                        onError("")
                    }
                })
        })
    }

    /**
     * 修改密码
     */
    fun updatePassword(phone: String, oldPwd: String, newPwd: String): Observable<String> {
        // Checks the old and new passwords locally, changes the password on the server, then logs
        // in again with the new one.
        return Observable.create<String>({ subscriber: Subscriber<in String> ->
            val errorMsg: String? = LoginRepository.checkPwd(oldPwd, newPwd)
            if (!TextUtils.isEmpty(errorMsg)) {
                subscriber.onError(Throwable(errorMsg))
                // Leaves the OnSubscribe lambda, so no platform-id or network request follows a
                // failed local check.
                return@create
            }
            LyAccountRepository.postPlatformInfo()
                .subscribe(object : BaseObserver<String>() {
                    public override fun onNext(platformId: String) {
                        // Both passwords are hashed for this request. login below still receives
                        // the plain newPwd.
                        val md5OldPwd: String = MD5.md5(oldPwd)
                        val md5NewPwd: String = MD5.md5(newPwd)
                        ApiManager.getLianYongAccountService()
                            .postUpdatePassword(phone, md5OldPwd, md5NewPwd, platformId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                BaseObserver<ServerListResult<LyLoginInfoDataBean>>() {
                                public override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable("修改失败,请检查网络设置。"))
                                }

                                public override fun onNext(resultData: ServerListResult<LyLoginInfoDataBean>) {
                                    // Success requires non-null first data, not isSuccess. That
                                    // data is not stored here, because the login call below stores
                                    // its own.
                                    if (resultData.isFirstDataNotNull) {
                                        // Stored user info is cleared before logging in again, the
                                        // same order bindPassword uses.
                                        LyAccountRepository.removeUserInfoData()
                                        login(phone, newPwd)
                                            .subscribe(object :
                                                BaseObserver<LyLoginInfoDataBean>() {
                                                // Emitted only after the follow-up login has saved
                                                // the new session.
                                                public override fun onNext(loginInfoDataBean: LyLoginInfoDataBean) {
                                                    subscriber.onNext("密码修改成功")
                                                }

                                                public override fun onError(e: Throwable) {
                                                    subscriber.onNext("密码修改成功，登录失败请手动登录")
                                                }
                                            })
                                    } else {
                                        onError(resultData.getInfo())
                                    }
                                }
                            })
                    }

                    fun onError(msg: String?) {
                        if (TextUtils.isEmpty(msg)) {
                            subscriber.onError(Throwable("修改失败,请检查网络设置。"))
                        } else {
                            subscriber.onError(Throwable(msg))
                        }
                    }

                    override fun onError(e: Throwable) {
                        onError("")
                    }
                })
        })
    }

    /**
     * 登出
     */
    fun postLogout(): Observable<String> {
        // Logs out the stored user's phone on this device. The reply's login data is saved through
        // handleLoginData, replacing what was stored.
        return Observable.create({ subscriber: Subscriber<in String> ->
            LyAccountRepository.postPlatformInfo()
                .subscribe(object : BaseObserver<String>() {
                    // Declared before onNext but works like the helpers above: an empty or null
                    // msg gives the generic logout-failed text.
                    fun onError(msg: String?) {
                        if (TextUtils.isEmpty(msg)) {
                            subscriber.onError(Throwable("退出失败,请检查网络设置。"))
                        } else {
                            subscriber.onError(Throwable(msg))
                        }
                    }

                    override fun onError(e: Throwable) {
                        onError("")
                    }

                    public override fun onNext(platformId: String) {
                        val userInfoBean: LyUserInfoBean? = LyAccountRepository.getUserInfo()
                        // With no stored user info, phone is passed to postSignOut as null.
                        val phone: String? = if (userInfoBean == null) null else userInfoBean.getPhone()
                        ApiManager.getLianYongAccountService()
                            .postSignOut(phone, AccountHelper.getDeviceId(), platformId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :
                                BaseObserver<ServerListResult<LyLoginInfoDataBean>>() {
                                // A failed sign-out request reports the fixed text and leaves
                                // stored data untouched.
                                public override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable("退出失败,请检查网络设置。"))
                                }

                                public override fun onNext(resultData: ServerListResult<LyLoginInfoDataBean>) {
                                    // Stored data changes only when the reply has non-null first
                                    // data. Otherwise the server's info, or the fallback text, is
                                    // reported.
                                    if (resultData.isFirstDataNotNull) {
                                        handleLoginData(resultData.getFirstData()!!)
                                        subscriber.onNext("退出成功")
                                    } else {
                                        onError(resultData.getInfo())
                                    }
                                }
                            })
                    }
                })
        })
    }

    /**
     * Every path where server login data is stored runs through here: login, smsLogin, offPhone
     * and postLogout call it directly, and bindPassword and updatePassword reach it through login.
     */
    fun handleLoginData(loginBaseInfo: LyLoginInfoDataBean) {
        LyAccountRepository.saveLoginInfoData(loginBaseInfo)
    }
}
