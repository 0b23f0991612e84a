/*
 * Base for the account login dialogs. It runs password, SMS, password-reset and third-party logins
 * through LoginRepository and shows a shared loading dialog while a request is in flight. It turns
 * each LoginResultBean code into a toast, a move to another screen, or the end of the flow. Moves
 * between screens go through loginGroup: it is asked to show the next dialog while this one is
 * hidden with closeDialog, so the flow stays open, and the flow ends only through loginSucceed,
 * loginCancel or loginClose, with dismiss itself routed to loginCancel. The time field, a Handler
 * and one Runnable drive a once-per-second verification code countdown whose text goes to
 * changeCodeText, and most methods begin with a PatchProxy.proxy guard that skips the body when
 * its result reports isSupported.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ralbetec.jalnoren.account.base.interfaces.IAutoLoginCallback
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginCallback
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanCallback
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.base.BaseLoginGroup
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.base.LoginResultBean
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.repository.LoginRepository
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import rx.Observable
import rx.Subscriber

/**
 * Subclasses build the layout and call these helpers. The only new open member declared here is
 * changeCodeText, whose body does nothing after its guard, so a subclass must override it for the
 * countdown to show anywhere.
 */
abstract class BaseLoginDialog(context: Context) : BaseDialog(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The group that owns this dialog and is told about navigation and the end of the flow. Every
     * use goes through ?., so with no group the navigation methods only hide this dialog and the
     * end-of-flow methods only dismiss it.
     */
    var loginGroup: BaseLoginGroup? = null
        /**
         * The default setter is renamed for the JVM because it would otherwise have the same JVM
         * signature as setLoginGroup below, and the two declarations would clash.
         */
        @JvmName("setGroup") set

    /**
     * Plain assignment with no guard. It has the same effect as the renamed property setter.
     */
    fun setLoginGroup(group: BaseLoginGroup?) {
        loginGroup = group
    }
    /**
     * One loading indicator is shared by every request in this class. Overlapping requests show
     * and dismiss the same instance, so the first response to arrive hides it for all of them. The
     * title set here is replaced by bindThirdAccount(phone, code, ...), and nothing in this class
     * sets it back.
     */
    val loadingDialog = LoadingDialog(context).apply {
        setTitle("请稍后")
    }

    /**
     * Seconds left in the code countdown. The value 60 doubles as the idle marker: onStart resumes
     * the countdown only when time differs from 60, and countDown puts it back to 60 once it
     * reaches 0.
     */
    private var time = 60
    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the dialog.
     * Every post and removeCallbacks below targets that queue, so countdown ticks and
     * changeCodeText calls run on that thread.
     */
    private val handler = Handler()
    /**
     * A single reused instance, so removeCallbacks(runnable) can cancel a queued tick before a new
     * one is posted. Every post outside countDown is preceded by such a removal, and countDown
     * only runs from an already dequeued tick, so at most one tick is ever queued.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // Like every guard here, this passes the arguments, the method's signature string, the
            // parameter types and the return type. When the result reports isSupported, the call
            // counts as handled and the body is skipped. The signature string and type arrays must
            // be kept in step with the real parameter list when a method changes.
            if (PatchProxy.proxy(
                    arrayOfNulls(0),
                    this,
                    changeQuickRedirect,
                    false,
                    "run()",
                    arrayOfNulls(0),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            // countDown re-posts this runnable itself, so a single post starts the whole
            // per-second chain.
            countDown()
        }
    }

    fun showLogin() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "showLogin()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Asks the group to show the password login screen with this dialog's context before
        // hiding this one. Hiding goes through closeDialog rather than dismiss, so no cancel is
        // reported and the flow carries on in the next screen.
        loginGroup?.showLogin(context)
        closeDialog()
    }

    fun showSmsLogin() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "showSmsLogin()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Same pattern as showLogin: the group shows the SMS login screen, then this dialog is
        // hidden without ending the flow.
        loginGroup?.showSmsLogin(context)
        closeDialog()
    }


    fun showSmsCheck(phone: String) {
        if (PatchProxy.proxy(arrayOf(phone), this, changeQuickRedirect, false, "showSmsCheck(String)", arrayOf(
                String::class.java
            ), Void.TYPE).isSupported
        ) {
            return
        }
        // Also reached from login and smsLogin when the server answers code 2, carrying the same
        // phone number on to the verification step.
        loginGroup?.showSmsCheck(context, phone)
        closeDialog()
    }


    fun showForgetPassword() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "showForgetPassword()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Same pattern as showLogin, with the group showing the password reset screen.
        loginGroup?.showForgetPassword(context)
        closeDialog()
    }


    fun showBindThirdAccountDialog(thirdLoginDataBean: ThirdLoginDataBean) {
        if (PatchProxy.proxy(
                arrayOf(thirdLoginDataBean),
                this,
                changeQuickRedirect,
                false,
                "showBindThirdAccountDialog(ThirdLoginDataBean)",
                arrayOf(ThirdLoginDataBean::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Reached from thirdLogin(bean) when the server asks for a bind. The one-tap bind
        // callbacks also use it when auto-login fails, when the bind control fails, or when the
        // user switches away.
        loginGroup?.showThirdBind(context, thirdLoginDataBean)
        closeDialog()
    }


    fun login(phone: String, password: String) {
        if (PatchProxy.proxy(
                arrayOf(phone, password),
                this,
                changeQuickRedirect,
                false,
                "login(String,String)",
                arrayOf(
                    String::class.java,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Shown before subscribing; both callbacks below dismiss it first, so it does not stay up
        // after a response or an error.
        loadingDialog.show()
        LoginRepository.login(phone, password).subscribe(object : BaseObserver<LoginResultBean>() {
            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, "onError(Throwable)", arrayOf<Class<Throwable>>(
                        Throwable::class.java
                    ), Void.TYPE).isSupported
                ) {
                    return
                }
                loadingDialog.dismiss()
                // A throwable whose message is null or empty falls back to the generic failure
                // text; otherwise the message itself is shown. The dialog stays open so the user
                // can try again.
                if (TextUtils.isEmpty(e.message)) {
                    ToastUtil.showToastLong("登录失败")
                } else {
                    ToastUtil.showToastLong(e.message)
                }
            }

            override fun onNext(loginResultBean: LoginResultBean) {
                if (PatchProxy.proxy(
                        arrayOf(loginResultBean),
                        this,
                        changeQuickRedirect,
                        false,
                        "onNext(LoginResultBean)",
                        arrayOf(LoginResultBean::class.java),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                loadingDialog.dismiss()
                // Result codes: 0 shows the server's msg, 1 ends the flow as a success, 2 sends
                // the same phone to SMS verification, and anything else shows the generic failure
                // text. Only code 1 ends the flow, so after 0 or an unknown code this dialog stays
                // open for another try.
                when (loginResultBean.code) {
                    0 -> {
                        ToastUtil.showToastShort(loginResultBean.msg)
                    }
                    1 -> {
                        ToastUtil.showToastShort("登录成功")
                        loginSucceed()
                    }
                    2 -> {
                        // showSmsCheck hides this dialog itself, so this branch needs no separate
                        // closeDialog.
                        showSmsCheck(phone)
                    }
                    else -> {
                        ToastUtil.showToastShort("登录失败")
                    }
                }
            }

        })
    }

    fun smsLogin(phone: String, code: String) {
        if (PatchProxy.proxy(
                arrayOf(phone, code),
                this,
                changeQuickRedirect,
                false,
                "smsLogin(String,String)",
                arrayOf(
                    String::class.java,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Same flow as login, but with a verification code instead of a password, and through
        // LoginRepository.smsLogin.
        loadingDialog.show()
        LoginRepository.smsLogin(phone, code).subscribe(object : BaseObserver<LoginResultBean>() {
            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, "onError(Throwable)", arrayOf<Class<Throwable>>(
                        Throwable::class.java
                    ), Void.TYPE).isSupported
                ) {
                    return
                }
                loadingDialog.dismiss()
                // Same message fallback as in login: a null or empty message becomes the generic
                // failure text.
                if (TextUtils.isEmpty(e.message)) {
                    ToastUtil.showToastLong("登录失败")
                } else {
                    ToastUtil.showToastLong(e.message)
                }
            }

            override fun onNext(loginResultBean: LoginResultBean) {
                if (PatchProxy.proxy(
                        arrayOf(loginResultBean),
                        this,
                        changeQuickRedirect,
                        false,
                        "onNext(LoginResultBean)",
                        arrayOf(LoginResultBean::class.java),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                loadingDialog.dismiss()
                when (loginResultBean.code) {
                    0 -> {
                        ToastUtil.showToastShort(loginResultBean.msg)
                    }
                    1 -> {
                        ToastUtil.showToastShort("登录成功")
                        loginSucceed()
                    }
                    2 -> {
                        // Unlike login, this branch hides the dialog before showSmsCheck, which
                        // then hides it a second time through the same try block in closeDialog.
                        closeDialog()
                        showSmsCheck(phone)
                    }
                    else -> {
                        ToastUtil.showToastShort("登录失败")
                    }
                }
            }

        })
    }

    fun resetPassword(phone: String, code: String, new_password: String) {
        if (PatchProxy.proxy(
                arrayOf(phone, code, new_password),
                this,
                changeQuickRedirect,
                false,
                "resetPassword(String,String,String)",
                arrayOf(
                    String::class.java,
                    String::class.java,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Resets the password with the phone and code. On success it logs straight in with the new
        // password, so the user does not have to enter it again.
        loadingDialog.show()
        LoginRepository.resetPassword(phone, code, new_password)
            .subscribe(object : BaseObserver<String>() {
                override fun onError(e: Throwable) {
                    if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, "onError(Throwable)", arrayOf<Class<Throwable>>(
                            Throwable::class.java
                        ), Void.TYPE).isSupported
                    ) {
                        return
                    }
                    loadingDialog.dismiss()
                    // An error with a null or empty message shows no toast at all, unlike the
                    // login flows. In either case the dialog stays open.
                    if (!TextUtils.isEmpty(e.message)) {
                        ToastUtil.showToastLong(e.message)
                    }
                }

                override fun onNext(t: String) {
                    if (PatchProxy.proxy(
                            arrayOf(t),
                            this,
                            changeQuickRedirect,
                            false,
                            "onNext(String)",
                            arrayOf(String::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    loadingDialog.dismiss()
                    // The server's reply string is shown only when it is non-empty. The automatic
                    // login below starts whatever the text says, because reaching onNext counts as
                    // a successful reset.
                    if (!TextUtils.isEmpty(t)) {
                        ToastUtil.showToastLong(t)
                    }
                    //直接登录
                    LoginRepository.login(phone, new_password)
                        .subscribe(object : BaseObserver<LoginResultBean>() {
                            override fun onError(e: Throwable) {
                                if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, "onError(Throwable)", arrayOf<Class<Throwable>>(
                                        Throwable::class.java
                                    ), Void.TYPE).isSupported
                                ) {
                                    return
                                }
                                // This dialog is already hidden, so a failure asks the user to
                                // log in by hand and ends the flow as a cancel.
                                ToastUtil.showToastShort("登录失败,请手动登录")
                                loginCancel()
                            }

                            override fun onNext(loginResultBean: LoginResultBean) {
                                if (PatchProxy.proxy(
                                        arrayOf(loginResultBean),
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "onNext(LoginResultBean)",
                                        arrayOf(LoginResultBean::class.java),
                                        Void.TYPE
                                    ).isSupported
                                ) {
                                    return
                                }
                                // Only code 1 counts as success here and ends the flow through
                                // loginSucceed. Any other code ends it as a cancel.
                                if (1 == loginResultBean.code) {
                                    ToastUtil.showToastShort("登录成功")
                                    loginSucceed()
                                } else {
                                    ToastUtil.showToastShort("登录失败,请手动登录")
                                    loginCancel()
                                }
                            }
                        })
                    // Hides the dialog but leaves the flow open, so the nested login callbacks
                    // report the outcome and end it.
                    closeDialog()
                }
            })
    }


    /**
     * 一键登陆
     */
    fun thirdLogin() {
        // Tries the configured one-tap controls from loginConfig in a fixed order. When the first
        // is present and enabled, it is started and the method returns, so the second is never
        // tried. When neither is present and enabled, nothing happens and no message is shown.
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "thirdLogin()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        //华为一键登陆
        val iThirdLoginHuaweiControl =
            loginGroup?.login?.loginConfig?.thirdLoginHuaweiControl
        // A control that is present but reports isEnable false counts as absent, and the second
        // control is checked instead.
        if (iThirdLoginHuaweiControl != null && iThirdLoginHuaweiControl.isEnable()) {
            iThirdLoginHuaweiControl.startLogin(object : IThirdLoginCallback {
                override fun onSuccess(bean: ThirdLoginDataBean) {
                    if (PatchProxy.proxy(
                            arrayOf(bean),
                            this,
                            changeQuickRedirect,
                            false,
                            "onSuccess(ThirdLoginDataBean)",
                            arrayOf(
                                ThirdLoginDataBean::class.java
                            ),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // A successful authorisation hands its data to thirdLogin(bean), which
                    // performs the server login and handles the result codes.
                    thirdLogin(bean)
                }

                override fun onFail(s: String?) {
                    if (PatchProxy.proxy(
                            arrayOf(s),
                            this,
                            changeQuickRedirect,
                            false,
                            "onFail(String)",
                            arrayOf(String::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // A null or empty failure message shows no toast. The flow is not ended, and
                    // this dialog stays as it was.
                    if (!TextUtils.isEmpty(s)) {
                        ToastUtil.showToastShort(s)
                    }
                }

                override fun onCancel() {
                    if (PatchProxy.proxy(
                            arrayOfNulls(0),
                            this,
                            changeQuickRedirect,
                            false,
                            "onCancel()",
                            arrayOfNulls(0),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // A cancel by the user shows the authorisation-failed text but does not end
                    // the login flow.
                    ToastUtil.showToastShort("授权失败")
                }

            })
            return
        }
        //小米一键登录
        val iThirdLoginXiaoMiControl =
            loginGroup?.login?.loginConfig?.thirdLoginXiaoMiControl
        // Second control, with the same three callbacks as the first: success goes on to
        // thirdLogin(bean), failure and cancel only toast.
        if (iThirdLoginXiaoMiControl != null && iThirdLoginXiaoMiControl.isEnable()) {
            iThirdLoginXiaoMiControl?.startLogin(object : IThirdLoginCallback {
                override fun onSuccess(bean: ThirdLoginDataBean) {
                    if (PatchProxy.proxy(
                            arrayOf(bean),
                            this,
                            changeQuickRedirect,
                            false,
                            "onSuccess(ThirdLoginDataBean)",
                            arrayOf(
                                ThirdLoginDataBean::class.java
                            ),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    thirdLogin(bean)
                }

                override fun onFail(s: String?) {
                    if (PatchProxy.proxy(
                            arrayOf(s),
                            this,
                            changeQuickRedirect,
                            false,
                            "onFail(String)",
                            arrayOf(String::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    if (!TextUtils.isEmpty(s)) {
                        ToastUtil.showToastShort(s)
                    }
                }

                override fun onCancel() {
                    if (PatchProxy.proxy(
                            arrayOfNulls(0),
                            this,
                            changeQuickRedirect,
                            false,
                            "onCancel()",
                            arrayOfNulls(0),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    ToastUtil.showToastShort("授权失败")
                }

            })
        }
    }

    /**
     * 三方账号登录
     * @param thirdLoginDataBean ThirdLoginDataBean
     */
    fun thirdLogin(thirdLoginDataBean: ThirdLoginDataBean) {
        if (PatchProxy.proxy(
                arrayOf(thirdLoginDataBean),
                this,
                changeQuickRedirect,
                false,
                "thirdLogin(ThirdLoginDataBean)",
                arrayOf(ThirdLoginDataBean::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Server login with third-party data. Codes 0, 1 and unknown codes are handled as in
        // login. Code 3 means the third-party account was authorised but must first be bound to a
        // phone account.
        loadingDialog.show()
        LoginRepository.thirdLogin(thirdLoginDataBean)
            .subscribe(object : BaseObserver<LoginResultBean>() {
                override fun onError(e: Throwable) {
                    if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, "onError(Throwable)", arrayOf<Class<Throwable>>(
                            Throwable::class.java
                        ), Void.TYPE).isSupported
                    ) {
                        return
                    }
                    loadingDialog.dismiss()
                    if (TextUtils.isEmpty(e.message)) {
                        ToastUtil.showToastLong("登录失败")
                    } else {
                        ToastUtil.showToastLong(e.message)
                    }
                }

                override fun onNext(loginResultBean: LoginResultBean) {
                    if (PatchProxy.proxy(
                            arrayOf(loginResultBean),
                            this,
                            changeQuickRedirect,
                            false,
                            "onNext(LoginResultBean)",
                            arrayOf(LoginResultBean::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    loadingDialog.dismiss()
                    // There is no branch for code 2 here, so it falls into the generic failure
                    // text together with any other unknown code.
                    when (loginResultBean.code) {
                        0 -> {
                            ToastUtil.showToastShort(loginResultBean.msg)
                        }
                        1 -> {
                            ToastUtil.showToastShort("登录成功")
                            loginSucceed()
                        }
                        3 -> {
                            ToastUtil.showToastLong("授权成功，请绑定帐号")
                            // With a bind control in loginConfig, one-tap binding is tried first.
                            // Without one, the bind dialog is shown at once. Both failure paths
                            // use the bind data returned in loginResultBean, and when that is null
                            // no bind dialog is shown. The one-tap success path binds the
                            // thirdLoginDataBean passed to this method.
                            if (loginGroup?.login?.loginConfig?.thirdLoginShanYanControl != null) {
                                //开始一键绑定
                                loginGroup?.login?.loginConfig?.thirdLoginShanYanControl!!.startBind(
                                    object : IThirdLoginShanYanCallback {
                                        /**
                                         * 用token自动登录，登录成功后绑定三方账号
                                         * @param token String?
                                         */
                                        override fun onSuccess(token: String?): Observable<LoginInfoBean> {
                                            // This callback returns an Observable, so its guard
                                            // returns the redirect's result cast to
                                            // Observable<LoginInfoBean> instead of simply
                                            // returning.
                                            val result: PatchProxyResult = PatchProxy.proxy(
                                                arrayOf(token),
                                                this,
                                                changeQuickRedirect,
                                                false,
                                                "onSuccess(String)",
                                                arrayOf(String::class.java),
                                                Observable::class.java
                                            )
                                            if (result.isSupported) {
                                                @Suppress("UNCHECKED_CAST")
                                                return result.result as Observable<LoginInfoBean>
                                            }

                                            // The Observable from create is cold: the auto-login
                                            // below starts only when the bind control subscribes,
                                            // and again on each further subscription.
                                            return Observable.create(object : Observable.OnSubscribe<LoginInfoBean> {
                                                override fun call(subscriber: Subscriber<in LoginInfoBean>) {
                                                    if (PatchProxy.proxy(
                                                            arrayOf<Any>(subscriber),
                                                            this,
                                                            changeQuickRedirect,
                                                            false,
                                                            "call(Subscriber)",
                                                            arrayOf<Class<*>>(
                                                                Subscriber::class.java
                                                            ),
                                                            Void.TYPE
                                                        ).isSupported
                                                    ) {
                                                        return
                                                    }
                                                    // Logs in with the token from the bind control. The
                                                    // result arrives through IAutoLoginCallback rather
                                                    // than a stream, and is forwarded to the subscriber.
                                                    LoginRepository.autoLogin(
                                                        token,
                                                        object : IAutoLoginCallback {
                                                            override fun loginSuccess(data: LoginInfoBean?) {
                                                                if (PatchProxy.proxy(
                                                                        arrayOf(data),
                                                                        this,
                                                                        changeQuickRedirect,
                                                                        false,
                                                                        "loginSuccess(LoginInfoBean)",
                                                                        arrayOf(LoginInfoBean::class.java),
                                                                        Void.TYPE
                                                                    ).isSupported
                                                                ) {
                                                                    return
                                                                }
                                                                // The bind request is started before the login info
                                                                // is emitted, so the subscriber sees success before
                                                                // the bind result is known. bindThirdAccount(bean)
                                                                // later ends the flow with loginSucceed whether the
                                                                // bind works or not.
                                                                bindThirdAccount(thirdLoginDataBean)
                                                                subscriber.onNext(data)
                                                            }

                                                            override fun loginError(
                                                                stopLogin: Boolean,
                                                                msg: String?
                                                            ) {
                                                                // The boolean goes into the guard's argument array
                                                                // as a byte 1 or 0, while its declared parameter
                                                                // type is the primitive boolean class.
                                                                if (PatchProxy.proxy(
                                                                        arrayOf(
                                                                            (if (stopLogin) {
                                                                                1
                                                                            } else {
                                                                                0
                                                                            }).toByte(), msg
                                                                        ),
                                                                        this,
                                                                        changeQuickRedirect,
                                                                        false,
                                                                        "loginError(boolean,String)",
                                                                        arrayOf(
                                                                            Boolean::class.java as Class<*>,
                                                                            String::class.java
                                                                        ),
                                                                        Void.TYPE
                                                                    ).isSupported
                                                                ) {
                                                                    return
                                                                }
                                                                // On auto-login failure, the user falls back to the
                                                                // manual bind dialog when the server sent bind data,
                                                                // and the subscriber then receives an error.
                                                                ToastUtil.showToastLong("一键登陆失败")

                                                                loginResultBean.thirdLoginDataBean?.let {
                                                                    showBindThirdAccountDialog(it)
                                                                }
                                                                subscriber.onError(Throwable(""))
                                                            }
                                                        })
                                                }

                                            })
                                        }

                                        override fun onFail(msg: String?) {
                                            if (PatchProxy.proxy(
                                                    arrayOf(msg),
                                                    this,
                                                    changeQuickRedirect,
                                                    false,
                                                    "onFail(String)",
                                                    arrayOf(String::class.java),
                                                    Void.TYPE
                                                ).isSupported
                                            ) {
                                                return
                                            }
                                            // Failure of the bind control itself shows a toast
                                            // pointing to SMS login and opens the manual bind
                                            // dialog when bind data is present. The subscriber of
                                            // onSuccess is not involved here.
                                            ToastUtil.showToastLong("一键登陆失败，请用短信登陆")
                                            loginResultBean.thirdLoginDataBean?.let {
                                                showBindThirdAccountDialog(it)
                                            }

                                        }

                                        override fun onCancel() {
                                            if (PatchProxy.proxy(
                                                    arrayOfNulls(0),
                                                    this,
                                                    changeQuickRedirect,
                                                    false,
                                                    "onCancel()",
                                                    arrayOfNulls(0),
                                                    Void.TYPE
                                                ).isSupported
                                            ) {
                                                return
                                            }
                                            // Cancel ends the flow through loginClose, which
                                            // reports only loginEnd to the group and never
                                            // loginCancel.
                                            loginClose()
                                        }

                                        override fun onSwitch() {
                                            if (PatchProxy.proxy(
                                                    arrayOfNulls(0),
                                                    this,
                                                    changeQuickRedirect,
                                                    false,
                                                    "onSwitch()",
                                                    arrayOfNulls(0),
                                                    Void.TYPE
                                                ).isSupported
                                            ) {
                                                return
                                            }
                                            // Switching away from one-tap binding opens the manual
                                            // bind dialog with the server's bind data, when
                                            // present.
                                            loginResultBean.thirdLoginDataBean?.let {
                                                showBindThirdAccountDialog(it)
                                            }
                                        }


                                    }
                                )
                            } else {
                                loginResultBean.thirdLoginDataBean?.let {
                                    showBindThirdAccountDialog(it)
                                }
                            }
                            // Runs right after startBind returns, before any of its callbacks, and
                            // also on the path with no bind control. This dialog is hidden while
                            // binding continues elsewhere, but the flow is not ended here.
                            closeDialog()
                        }
                        else -> {
                            ToastUtil.showToastShort("登录失败")
                        }
                    }
                }

            })
    }

    /**
     * 短信登录后绑定三方账号
     * @param phone String
     * @param code String
     * @param thirdLoginData ThirdLoginDataBean
     */
    fun bindThirdAccount(
        phone: String,
        code: String,
        thirdLoginData: ThirdLoginDataBean
    ) {
        if (PatchProxy.proxy(
                arrayOf(phone, code, thirdLoginData),
                this,
                changeQuickRedirect,
                false,
                "bindThirdAccount(String,String,ThirdLoginDataBean)",
                arrayOf(
                    String::class.java,
                    String::class.java,
                    ThirdLoginDataBean::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // SMS login followed by a bind of the given third-party data. The loader's title changes
        // here, and every later request in this class keeps showing that title.
        loadingDialog.setTitle("登录中")
        loadingDialog.show()
        LoginRepository.smsLogin(phone, code).subscribe(object : BaseObserver<LoginResultBean>() {
            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, "onError(Throwable)", arrayOf<Class<Throwable>>(
                        Throwable::class.java
                    ), Void.TYPE).isSupported
                ) {
                    return
                }
                loadingDialog.dismiss()
                if (TextUtils.isEmpty(e.message)) {
                    ToastUtil.showToastLong("登录失败")
                } else {
                    ToastUtil.showToastLong(e.message)
                }
            }

            override fun onNext(loginResultBean: LoginResultBean) {
                if (PatchProxy.proxy(
                        arrayOf(loginResultBean),
                        this,
                        changeQuickRedirect,
                        false,
                        "onNext(LoginResultBean)",
                        arrayOf(LoginResultBean::class.java),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                // On code 1 the loader stays visible, and its title is set again, because
                // bindThirdAccount(bean) dismisses it when the bind finishes. Every other code,
                // code 2 included, dismisses the loader and counts as a failure.
                when (loginResultBean.code) {
                    1 -> {
                        loadingDialog.setTitle("登录中")
                        ToastUtil.showToastShort("登录成功")
                        bindThirdAccount(thirdLoginData)
                    }
                    else -> {
                        loadingDialog.dismiss()
                        // The server's msg is preferred; a null or empty msg falls back to the
                        // generic failure text.
                        if (TextUtils.isEmpty(loginResultBean.msg)) {
                            ToastUtil.showToastLong("登录失败")
                        } else {
                            ToastUtil.showToastLong(loginResultBean.msg)
                        }
                    }
                }
            }

        })
    }

    /**
     * 三方账号绑定
     * @param bean ThirdLoginDataBean
     */
    fun bindThirdAccount(bean: ThirdLoginDataBean) {
        if (PatchProxy.proxy(
                arrayOf(bean),
                this,
                changeQuickRedirect,
                false,
                "bindThirdAccount(ThirdLoginDataBean)",
                arrayOf(ThirdLoginDataBean::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Binds the third-party account to the account that is now logged in. Both callers in this
        // class reach it only after a successful login, so both outcomes end the flow with
        // loginSucceed and only the toast differs. It does not show the loader itself; it
        // dismisses whatever the caller left visible.
        LoginRepository.bindThirdAccount(bean)
            .subscribe(object : BaseObserver<ThirdBindInfoBean>() {
                override fun onError(e: Throwable) {
                    if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, "onError(Throwable)", arrayOf<Class<Throwable>>(
                            Throwable::class.java
                        ), Void.TYPE).isSupported
                    ) {
                        return
                    }
                    // A null or empty error message gets the text asking the user to bind by hand.
                    if (TextUtils.isEmpty(e.message)) {
                        ToastUtil.showToastShort("绑定失败，请手动绑定帐号")
                    } else {
                        ToastUtil.showToastLong(e.message)
                    }
                    loadingDialog.dismiss()
                    loginSucceed()
                }

                override fun onNext(t: ThirdBindInfoBean) {
                    if (PatchProxy.proxy(
                            arrayOf(t),
                            this,
                            changeQuickRedirect,
                            false,
                            "onNext(ThirdBindInfoBean)",
                            arrayOf(ThirdBindInfoBean::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // Dismisses the loader first, then loginSucceed hides this dialog and tells
                    // the group before the success toast appears.
                    loadingDialog.dismiss()
                    loginSucceed()
                    ToastUtil.showToastShort("绑定成功")

                }

            })
    }

    /**
     * 退出登录
     */
    fun logout() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "logout()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Sends the logout request with an empty observer, so results and errors fall to
        // BaseObserver's defaults. Nothing here changes the dialog or the flow.
        LoginRepository.postLogout().subscribe(object : BaseObserver<String>() {

        })
    }

    /**
     * 倒计时
     *
     */
    private fun countDown() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "countDown()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Reaching 0 restores the send-code text as enabled and resets time to the idle value 60.
        // No tick is posted again, which ends the chain.
        if (time == 0) {
            changeCodeText(true, "发送验证码")
            time = 60
        } else {
            // Worked example from startCountdown: the first tick shows 60 s and leaves 59, and a
            // second later 59 s is shown. The tick that shows 1 s leaves 0, and the next tick
            // restores the send text. The label counts for 60 seconds over 61 ticks.
            changeCodeText(false, "$time s")
            time--
            handler.postDelayed(runnable, 1000)
        }
    }

    override fun onStart() {
        // super.onStart runs before the guard, so it happens even when the redirect handles the
        // call.
        super.onStart()
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "onStart()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // A countdown stopped while the dialog was hidden goes on when it shows again.
        if (time != 60) {
            // Removing any queued tick first keeps a single chain if onStart runs while a tick is
            // still pending.
            handler.removeCallbacks(runnable)
            handler.post(runnable)
        }
    }

    override fun onStop() {
        // As in onStart, super.onStop runs before the guard.
        super.onStop()
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "onStop()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Stops the chain while the dialog is stopped. time keeps its value, so onStart can resume
        // from the same second.
        handler.removeCallbacks(runnable)
    }

    /**
     * 开始倒计时
     *
     */
    private fun startCountdown() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "startCountdown()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Restarts from 60 even when a countdown is already running. Removing the queued tick
        // stops the old chain, so two chains never decrement time together.
        time = 60
        handler.removeCallbacks(runnable)
        handler.post(runnable)
    }

    /**
     * 停止倒计时
     */
    private fun stopCountdown() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "stopCountdown()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Setting 0 and posting one tick makes the next countDown restore the send text and reset
        // time to 60. The countdown therefore ends on the handler's thread through the usual path,
        // rather than by calling changeCodeText from here.
        time = 0
        handler.removeCallbacks(runnable)
        handler.post(runnable)
    }

    /**
     * 发送验证码
     * @param phone String
     */
    fun sendCode(phone: String) {
        if (PatchProxy.proxy(arrayOf(phone), this, changeQuickRedirect, false, "sendCode(String)", arrayOf(
                String::class.java
            ), Void.TYPE).isSupported
        ) {
            return
        }
        // The countdown starts before the request is sent, so the button is disabled while the
        // request is pending. Only an error stops it early; onNext is not overridden, so a success
        // lets it run out and shows no reply.
        startCountdown()
        LoginRepository.sendCode(phone).subscribe(object : BaseObserver<String>() {
            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, "onError(Throwable)", arrayOf<Class<Throwable>>(
                        Throwable::class.java
                    ), Void.TYPE).isSupported
                ) {
                    return
                }
                stopCountdown()
                // Stops the countdown on any error. The message is shown only when it is
                // non-empty, so an error without a message just re-enables the button silently.
                if (!TextUtils.isEmpty(e.message)) {
                    ToastUtil.showToastLong(e.message)
                }
            }

        })
    }

    /**
     * 显示隐私政策提示
     */
    fun showPrivacyPolicyTips() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "showPrivacyPolicyTips()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only shows a long toast reminding the user to accept the privacy policy and user
        // agreement; it does not block or change the flow itself.
        ToastUtil.showToastLong("请先同意小熊乐园隐私政策和用户服务协议")
    }

    override fun dismiss() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "dismiss()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Any call to dismiss on this dialog ends the flow as a cancel. Code that only wants to
        // hide the dialog uses closeDialog, which calls the base dismiss directly.
        loginCancel()
    }

    /**
     * 取消
     */
    fun loginCancel() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "loginCancel()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // super.dismiss is the base class's dismiss, not the override above, so this does not loop
        // back into loginCancel. The group then hears loginCancel followed by loginEnd, in that
        // order.
        super.dismiss()
        loginGroup?.loginCancel()
        loginGroup?.loginEnd()
    }

    /**
     * 登陆成功
     */
    fun loginSucceed() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "loginSucceed()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Hides the dialog, then reports success to the group before loginEnd. Every successful
        // path in this class ends the flow here.
        super.dismiss()
        loginGroup?.loginSucceed()
        loginGroup?.loginEnd()
    }

    /**
     * 关闭弹窗并结束登录流程
     */
    fun loginClose() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "loginClose()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Ends the flow without reporting either cancel or success to the group. In this class it
        // is used only when one-tap binding is cancelled.
        super.dismiss()
        loginGroup?.loginEnd()
    }

    /**
     * 关闭弹窗
     */
    fun closeDialog() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                "closeDialog()",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Any exception thrown by the base dismiss is caught and ignored. The flow stays open in
        // every case, because the group is not told anything here.
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * 更改发送验证码文本
     * @param isEnabled Boolean
     * @param text String
     */
    open fun changeCodeText(isEnabled: Boolean, text: String) {
        // Receives each countdown label from countDown: false with the remaining seconds while
        // counting, and true with the send text at the end. The boolean is passed to the guard as
        // a byte 1 or 0. After the guard the base body is empty, so only an override in a subclass
        // changes the visible button.
        if (PatchProxy.proxy(
                arrayOf((if (isEnabled) 1 else 0).toByte(), text),
                this,
                changeQuickRedirect,
                false,
                "changeCodeText(boolean,String)",
                arrayOf(
                    java.lang.Boolean.TYPE as Class<*>,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
    }


}
