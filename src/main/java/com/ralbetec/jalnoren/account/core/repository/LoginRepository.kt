/*
 * Wraps the account server's login, SMS code, password, third-party binding, profile update and
 * logout calls for the UI, returning RxJava 1 Observables or, for auto login, a callback. Most
 * public methods first check their input locally, then build a request through ApiManager, run it
 * on the io scheduler and handle the reply on the Android main thread. The server's ServerResult
 * or ServerListResult wrapper is turned into a LoginResultBean, a message string, a bean or a
 * callback. Logins and profile changes are saved through AccountRepository, which holds the shared
 * login, user and binding state, and logout and password change clear it with removeUserData. The
 * Observables come from Observable.create, so nothing is checked or sent until a caller
 * subscribes, and each subscription sends a new request.
 */
package com.ralbetec.jalnoren.account.core.repository

import android.text.TextUtils
import com.ralbetec.jalnoren.account.base.interfaces.IAutoLoginCallback
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.base.model.UserInfoBean
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.api.ApiManager
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.base.BindThirdAccountBean
import com.ralbetec.jalnoren.account.core.base.BindThirdAccountDetailBean
import com.ralbetec.jalnoren.account.core.base.LoginResultBean
import com.ralbetec.jalnoren.account.core.base.ServerListResult
import com.ralbetec.jalnoren.account.core.base.ServerResult
import com.ralbetec.jalnoren.account.core.bean.PostLoginBodyBean
import com.ralbetec.jalnoren.account.core.bean.PostLoginThirdLoginBodyBean
import com.ralbetec.jalnoren.account.core.utils.AccountCommonUtil
import com.ralbetec.jalnoren.account.core.utils.MD5
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.core.utils.UIUtil
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Has no properties of its own, so all account state read or written here lives in
 * AccountRepository.
 */
object LoginRepository {
    /**
     * Local validation failures and network errors reach the subscriber through onError. Any reply
     * the server gives, rejections included, arrives through onNext as a LoginResultBean, so
     * callers must inspect the bean. The password goes out as MD5.md5(password), not as typed.
     */
    fun login(phone: String, password: String): Observable<LoginResultBean>{

        return Observable.create { subscriber ->
            val msg = check(phone, password)
            if (!TextUtils.isEmpty(msg)) {
                subscriber.onError(Throwable(msg))
                return@create
            }
            val postLoginBodyBean = PostLoginBodyBean()
            val requestBody = ApiManager.createRequestBody(
                postLoginBodyBean.login(
                    AccountHelper.getDeviceId(),
                    AccountHelper.getPlatform(),
                    UIUtil.getDeviceModel(),
                    phone,
                    MD5.md5(password)
                )
            )

            ApiManager.getAccountService().login(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {
                        override fun onNext(t: ServerListResult<LoginInfoBean>) {
                            var errorMsg : String? = null
                            if (t.isFirstDataNotNull) {
                                val firstData = t.firstData
                                // The code is compared as a string. On "1" the login info is saved
                                // before it is emitted, so subscribers already find it in
                                // AccountRepository. On "2" smsCheck is emitted and nothing is
                                // saved. Any other code falls back to firstData.msg.
                                when(firstData.code){
                                    "1"->{
                                        AccountRepository.saveOrUpdateLoginInfo(firstData)
                                        subscriber.onNext(LoginResultBean.loginSuccess(firstData))
                                        return
                                    }
                                    "2"->{
                                        subscriber.onNext(LoginResultBean.smsCheck())
                                        return
                                    }
                                    else->{
                                        errorMsg = firstData.msg
                                    }
                                }
                            } else {
                                errorMsg = t.info
                            }

                            // Example: first data with code "0" and an empty msg leaves errorMsg
                            // empty, so the fixed fallback message is emitted instead.
                            if (TextUtils.isEmpty(errorMsg)) {
                                subscriber.onNext(LoginResultBean.loginError("登录失败"))
                            } else {
                                subscriber.onNext(LoginResultBean.loginError(errorMsg))
                            }
                        }

                        override fun onError(e: Throwable) {
                            // The cause in e is dropped; the subscriber always gets the same fixed
                            // network message.
                            subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                        }
                    })
        }
    }

    /**
     * Uses the same login endpoint and the same reply handling as login. Only the body differs: it
     * is built by smsLogin, and the code is sent as entered, not hashed.
     */
    fun smsLogin(phone: String, code: String): Observable<LoginResultBean>{
        return Observable.create { subscriber ->
            val msg = smsCheck(phone, code)
            if (!TextUtils.isEmpty(msg)) {
                subscriber.onError(Throwable(msg))
                return@create
            }
            val postLoginBodyBean = PostLoginBodyBean()
            val requestBody = ApiManager.createRequestBody(
                postLoginBodyBean.smsLogin(
                    AccountHelper.getDeviceId(),
                    AccountHelper.getPlatform(),
                    UIUtil.getDeviceModel(),
                    phone,
                    code
                )
            )

            ApiManager.getAccountService().login(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {
                    override fun onNext(t: ServerListResult<LoginInfoBean>) {
                        var errorMsg : String? = null
                        if (t.isFirstDataNotNull) {
                            val firstData = t.firstData
                            when(firstData.code){
                                "1"->{
                                    AccountRepository.saveOrUpdateLoginInfo(firstData)
                                    subscriber.onNext(LoginResultBean.loginSuccess(firstData))
                                    return
                                }
                                "2"->{
                                    subscriber.onNext(LoginResultBean.smsCheck())
                                    return
                                }
                                else->{
                                    errorMsg = firstData.msg
                                }
                            }
                        } else {
                            errorMsg = t.info
                        }

                        if (TextUtils.isEmpty(errorMsg)) {
                            subscriber.onNext(LoginResultBean.loginError("登录失败"))
                        } else {
                            subscriber.onNext(LoginResultBean.loginError(errorMsg))
                        }
                    }

                    override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                    }
                })
        }
    }

    /**
     * Reports through the callback instead of an Observable. A null or empty token calls
     * loginError(false, ...) at once, and no request is made.
     */
    fun autoLogin(token: String?, callback : IAutoLoginCallback) {
        if (token.isNullOrEmpty()){
            callback.loginError(false,"Token为空")
            return
        }

        ApiManager.getAccountService().autoLogin(token)
            .subscribeOn(Schedulers.io())
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {
                override fun onNext(t: ServerListResult<LoginInfoBean>) {
                    if (t.isFirstDataNotNull) {
                        val firstData = t.firstData
                        // Only "1" is handled here. Every other code falls through to the info
                        // checks below, without saving anything.
                        when(firstData.code){
                            "1"->{
                                AccountRepository.saveOrUpdateLoginInfo(firstData)
                                callback.loginSuccess(firstData)
                                return
                            }
                        }
                    }

                    // Example: info "x" and first code "4001" contains "400", so loginError(true,
                    // "x") is called. Code "1001" gives loginError(false, "x"). An empty info
                    // gives loginError(false, ...) with the fixed message, whatever the code.
                    if (!TextUtils.isEmpty(t.info)){
                        if(t.isNotEmpty){
                            val code = t.firstData.code
                            // The !! cannot fail, because the null-or-empty test before it must
                            // pass first.
                            if (code.isNullOrEmpty().not() && code!!.contains("400")){
                                callback.loginError(true,t.info)
                                return
                            }
                        }
                        callback.loginError(false,t.info)
                    }else{
                        callback.loginError(false,"登录失败")
                    }
                }

                override fun onError(e: Throwable) {
                    callback.loginError(false,"登录失败,请检查网络设置。")
                }
            })
    }

    /**
     * Emits one message string on success and stores nothing in AccountRepository. The new
     * password is sent as its MD5 hash.
     */
    fun resetPassword(phone: String, code: String, new_password: String): Observable<String>{
        return Observable.create { subscriber ->
            val checkMsg = check(phone, new_password, code)
            if (!TextUtils.isEmpty(checkMsg)) {
                subscriber.onError(Throwable(checkMsg))
                return@create
            }
            val password = MD5.md5(new_password)
            ApiManager.getAccountService().resetPassword(phone, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {

                    override fun onNext(t: ServerListResult<LoginInfoBean>) {
                        // Success needs both the success flag and at least one item in the list. A
                        // success flag with an empty list is treated as a failure.
                        if (t.isSuccess && t.isNotEmpty){
                            subscriber.onNext("密码已设置，自动登录中")
                        }else{
                            if (!TextUtils.isEmpty(t.info)){
                                subscriber.onError(Throwable(t.info))
                            }else {
                                subscriber.onError(Throwable("重置密码失败"))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("重置密码失败"))
                    }
                })
        }
    }

    //发送短信验证码
    fun sendCode(phone: String): Observable<String>{
        // On success it emits an empty string that carries no data; subscribers only use the event
        // itself.
        return Observable.create{ subscriber ->
            val checkMsg = checkPhone(phone)
            if (!TextUtils.isEmpty(checkMsg)) {
                subscriber.onError(Throwable(checkMsg))
                return@create
            }
            ApiManager.getAccountService().postVerificationCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(object : BaseObserver<ServerResult<*>>() {

                    override fun onNext(t: ServerResult<*>) {
                        if (t.isSuccess){
                            // The toast runs on the main thread because observeOn moved the reply
                            // there.
                            ToastUtil.showToastShort("验证码发送成功")
                            subscriber.onNext("")
                        }else{
                            if (!TextUtils.isEmpty(t.info)){
                                subscriber.onError(Throwable(t.info))
                            }else{
                                subscriber.onError(Throwable("验证码发送失败,请检查网络。"))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("验证码发送失败,请检查网络。"))
                    }
                })
        }
    }

    /**
     * 第三方登录
     */
    fun thirdLogin(thirdLoginDataBean : ThirdLoginDataBean): Observable<LoginResultBean>{
        // Does no local validation; the third-party fields go into the body as given.
        return Observable.create { subscriber ->
            val thirdLoginBodyBean = PostLoginThirdLoginBodyBean(
                thirdLoginDataBean.third,
                thirdLoginDataBean.access_token,
                thirdLoginDataBean.open_id,
                thirdLoginDataBean.union_id
            )
            val postLoginBodyBean = PostLoginBodyBean()
            val requestBody = ApiManager.createRequestBody(
                postLoginBodyBean.thirdLogin(
                    AccountHelper.getDeviceId(),
                    AccountHelper.getPlatform(),
                    UIUtil.getDeviceModel(),
                    thirdLoginBodyBean)
            )

            ApiManager.getAccountService().login(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {
                    override fun onNext(t: ServerListResult<LoginInfoBean>) {
                        var errorMsg : String? = null
                        if (t.isFirstDataNotNull) {
                            val firstData = t.firstData
                            // Any code other than "1" emits bindingAccount with the original
                            // ThirdLoginDataBean, the same type bindThirdAccount takes. Because of
                            // this, a server message in msg is never shown on this path.
                            when(firstData.code){
                                "1"->{
                                    AccountRepository.saveOrUpdateLoginInfo(firstData)
                                    subscriber.onNext(LoginResultBean.loginSuccess(firstData))
                                    return
                                }
                                else -> {
                                    subscriber.onNext(LoginResultBean.bindingAccount(thirdLoginDataBean))
                                    return
                                }
                            }
                        } else {
                            // errorMsg is set only when the reply has no first data; then info, or
                            // the fallback, becomes a loginError.
                            errorMsg = t.info
                        }

                        if (TextUtils.isEmpty(errorMsg)) {
                            subscriber.onNext(LoginResultBean.loginError("登录失败"))
                        } else {
                            subscriber.onNext(LoginResultBean.loginError(errorMsg))
                        }

                    }

                    override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                    }

                })
        }
    }
    /**
     * 绑定第三方账号
     */
    fun bindThirdAccount(bean : ThirdLoginDataBean): Observable<ThirdBindInfoBean>{
        // Sends the third-party identity and profile fields, and on success marks the matching
        // platform as bound in the local binding state. It emits that updated ThirdBindInfoBean.
        return Observable.create{subscriber ->

            val detailBean = BindThirdAccountDetailBean(
                bean.open_id,
                bean.union_id,
                bean.nickname,
                bean.avatar,
                bean.access_token,
                bean.status
            )
            val requestBody = ApiManager.createRequestBody(
                BindThirdAccountBean(
                    bean.third,
                    detailBean
                )
            )
            // A plain Observer is used here, not BaseObserver, so onCompleted must be overridden
            // and errors are passed on to the subscriber unchanged.
            ApiManager.getAccountService().bindThirdAccount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() ).subscribe(object : Observer<ServerResult<*>> {

                    override fun onError(e: Throwable?) {
                        subscriber.onError(e)
                    }

                    override fun onNext(t: ServerResult<*>) {
                        if (t.isSuccess) {
                            // Starts from the stored bindInfo, or a new one if none is stored.
                            // third must match "HuaWei" or "XiaoMi" exactly, case included. Any
                            // other value changes no flag, but the bean is still stored and
                            // emitted.
                            val bindInfo = AccountRepository.bindInfo ?: ThirdBindInfoBean()
                            if (bean.third == "HuaWei"){
                                bindInfo.huaweiIsBinded = true
                            }else if (bean.third == "XiaoMi"){
                                bindInfo.xiaomiIsBinded = true
                            }
                            AccountRepository.updateThirdBind(bindInfo)
                            subscriber.onNext(bindInfo)
                        }else{
                            // A failed reply becomes an error with an empty message; t.info is not
                            // used on this path.
                            subscriber.onError(Throwable(""))
                        }
                    }

                    override fun onCompleted() {

                    }
                })
        }
    }

    /**
     * 解绑第三方账号
     */
    fun unBindThirdAccount(bean : ThirdLoginDataBean): Observable<String>{
        // Builds the same body shape as bindThirdAccount but sends it to the unbind endpoint. On
        // success it clears the matching flag and emits an empty string.
        return Observable.create{subscriber ->

            val detailBean = BindThirdAccountDetailBean(
                bean.open_id,
                bean.union_id,
                bean.nickname,
                bean.avatar,
                bean.access_token,
                bean.status
            )
            val requestBody = ApiManager.createRequestBody(
                BindThirdAccountBean(
                    bean.third,
                    detailBean
                )
            )
            ApiManager.getAccountService().unBindThirdAccount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() ).subscribe(object : BaseObserver<ServerResult<*>>() {
                    override fun onNext(t: ServerResult<*>) {
                        if (t.isSuccess) {
                            val bindInfo = AccountRepository.bindInfo ?: ThirdBindInfoBean()
                            if (bean.third == "HuaWei"){
                                bindInfo.huaweiIsBinded = false
                            }else if (bean.third == "XiaoMi"){
                                bindInfo.xiaomiIsBinded = false
                            }
                            AccountRepository.updateThirdBind(bindInfo)
                            subscriber.onNext("")
                        }else{
                            // Unlike binding, the server's info text is passed on as the error
                            // message.
                            subscriber.onError(Throwable(t.info))
                        }
                    }

                    override fun onError(e: Throwable) {
                        subscriber.onError(e)
                    }
                })
        }
    }

    /**
     * Sends the edited profile and, if the server accepts it, saves the returned login info and
     * emits it.
     */
    fun updateUserInfo(userInfo: UserInfoBean): Observable<LoginInfoBean>{
        return Observable.create { subscriber ->
            val requestBody = AccountRepository.gson.toJson(
                arrayOf(
                    userInfo
                )
            )
            ApiManager.getAccountService().updateUser(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {
                    override fun onNext(t: ServerListResult<LoginInfoBean>) {

                        // On acceptance it saves the returned first item, then passes false to
                        // updateUserInfoVar, the same call uploadUserInfo makes after a successful
                        // upload.
                        if (t.isSuccess && t.isNotEmpty){
                            AccountRepository.saveOrUpdateLoginInfo(t.firstData)
                            AccountRepository.updateUserInfoVar(false)
                            subscriber.onNext(t.firstData)
                        }else{
                            // The failure carries no message, so callers cannot show a server
                            // reason.
                            subscriber.onError(Throwable())
                        }

                    }

                    override fun onError(e: Throwable) {
                        subscriber.onError(e)
                    }
                })
        }
    }

    /**
     * Uploads pending user edits before a logout without saving the reply, which could otherwise
     * arrive after the logout and save the login again.
     */
    private fun uploadUserInfo(userInfo: UserInfoBean) {
        // The JSON is built when this method is called, so it captures userInfo before any later
        // removeUserData. Only onNext is overridden, so errors are left to BaseObserver.
        ApiManager.getAccountService().updateUser(AccountRepository.gson.toJson(arrayOf(userInfo)))
            .subscribeOn(Schedulers.io())
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {
                override fun onNext(t: ServerListResult<LoginInfoBean>) {
                    if (t.isSuccess && t.isNotEmpty){
                        AccountRepository.updateUserInfoVar(false)
                    }
                }
            })
    }

    /**
     * Logs out locally whether or not the server call succeeds. If no user phone is stored, it
     * emits a message string and sends no request.
     */
    fun postLogout(): Observable<String>{
        return Observable.create { subscriber ->
            val user_id = AccountRepository.userInfo?.phone
            val device_id = AccountHelper.getDeviceId()
            if (!TextUtils.isEmpty(user_id)){
                if (AccountRepository.isUpdateUserInfo){
                    // The !! holds here because the phone read from userInfo was non-empty, so
                    // userInfo was non-null at that read.
                    uploadUserInfo(AccountRepository.userInfo!!)
                }
                // Subscribed with an empty BaseObserver, so the server's reply is ignored.
                ApiManager.getAccountService().postLogout(user_id,device_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribe(object : BaseObserver<ServerResult<*>>() {})
                // Runs right after the request is started, without waiting for it. Any pending
                // profile upload above has already serialized its data by this point.
                AccountRepository.removeUserData()
                subscriber.onNext("")
            }else{
                // A missing user is reported through onNext, not onError, so subscribers get a
                // value in both branches.
                subscriber.onNext("用户未登陆")
            }
        }
    }

    /**
     * The phone argument is not validated here; only the two passwords go through checkPwd before
     * both are hashed with MD5.
     */
    fun updatePassword(phone: String, oldPwd: String, newPwd: String): Observable<String>{
        return Observable.create { subscriber ->

            val msg = checkPwd(oldPwd, newPwd)
            if (!TextUtils.isEmpty(msg)){
                subscriber.onError(Throwable(msg))
                return@create
            }

            // Pending profile edits are uploaded first, as a separate request with no ordering
            // against the password change.
            if (AccountRepository.isUpdateUserInfo){
                AccountRepository.userInfo?.let {
                    uploadUserInfo(it)
                }
            }

            val old_password = MD5.md5(oldPwd)
            val new_password = MD5.md5(newPwd)
            ApiManager.getAccountService().updatePassword(phone, old_password, new_password)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(object : BaseObserver<ServerListResult<LoginInfoBean>>() {
                    override fun onNext(t: ServerListResult<LoginInfoBean>) {
                        // Any first item in the reply counts as success. The local user data is
                        // then removed, and the emitted message tells the user to log in again by
                        // hand.
                        if (t.isFirstDataNotNull){
                            AccountRepository.removeUserData()
                            subscriber.onNext("修改成功，请手动登录")
                        }else{
                            if (!TextUtils.isEmpty(t.info)){
                                subscriber.onError(Throwable(t.info))
                            }else{
                                subscriber.onError(Throwable("修改失败,请检查网络设置。"))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("修改失败,请检查网络设置。"))
                    }
                })
        }
    }

    /**
     * Checks run in order and return the first failure, or an empty string when all pass. Example:
     * a valid phone with the 7-character password "abcdefg" returns the length message before the
     * code is checked; a 17-character password returns the same message.
     */
    private fun check(phone: String, password: String, sms_code: String): String{

        if (TextUtils.isEmpty(phone)) {
            return "手机号不能为空"
        }
        if (!AccountCommonUtil.isPhoneLength(phone)) {
            return "请输入正确的手机号"
        }
        if (TextUtils.isEmpty(password)) {
            return "密码不能为空"
        }
        if (password.length < 8){
            return "密码长度应为8-16位"
        }
        if (password.length > 16){
            return "密码长度应为8-16位"
        }
        if (TextUtils.isEmpty(sms_code)){
            return "验证码不能为空"
        }
        return ""
    }

    /**
     * Used by password login; any non-empty password passes, whatever its length.
     */
    private fun check(phone: String, password: String): String{

        if (TextUtils.isEmpty(phone)) {
            return "手机号不能为空"
        }
        if (!AccountCommonUtil.isPhoneLength(phone)) {
            return "请输入正确的手机号"
        }
        if (TextUtils.isEmpty(password)) {
            return "密码不能为空"
        }
        return ""
    }

    /**
     * Used by SMS login. It checks only that the code is present; its length or format is left to
     * the server.
     */
    private fun smsCheck(phone: String, sms_code: String): String{

        if (TextUtils.isEmpty(phone)) {
            return "手机号不能为空"
        }
        if (!AccountCommonUtil.isPhoneLength(phone)) {
            return "请输入正确的手机号"
        }
        if (TextUtils.isEmpty(sms_code)){
            return "验证码不能为空"
        }
        return ""
    }

    /**
     * Used before sending an SMS code; the same phone rules as the other checks.
     */
    private fun checkPhone(phone: String) : String{

        if (TextUtils.isEmpty(phone)) {
            return "手机号不能为空"
        }
        if (!AccountCommonUtil.isPhoneLength(phone)) {
            return "请输入正确的手机号"
        }
        return ""
    }

    /**
     * Public, and returns an empty string when valid. Equality is checked before length, so old
     * "abc" and new "abc" return the same-password message; old "abc" and new "abcd" return the
     * length message.
     */
    fun checkPwd(password: String, newpassword: String) : String{

        if (TextUtils.isEmpty(password)) {
            return "密码不能为空"
        }
        if (TextUtils.isEmpty(newpassword)) {
            return "新密码不能为空"
        }
        if (TextUtils.equals(password, newpassword)){
            return "新密码不能和旧密码相同"
        }
        if (newpassword.length < 8){
            return "密码长度应为8-16位"
        }
        if (newpassword.length > 16){
            return "密码长度应为8-16位"
        }

        return ""
    }
}
