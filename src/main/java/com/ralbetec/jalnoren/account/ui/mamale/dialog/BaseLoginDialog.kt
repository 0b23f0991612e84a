/*
 * Base for login dialogs: each account action shows loadingDialog, sends its request through
 * LyLoginRepository and reports the result in a toast. Screen changes go through loginGroup, and
 * then this dialog closes without reporting a result. Outcomes reach loginGroup through
 * loginCancel, loginSucceed or loginClose, and each of these also calls loginEnd. A Handler
 * countdown keeps the send-code control disabled for about 60 seconds, and it talks to the view
 * only through changeCodeText.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean
import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.base.BaseLoginGroup
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyLoginRepository
import com.ralbetec.jalnoren.account.core.utils.ToastUtil

abstract class BaseLoginDialog(context: Context) : BaseDialog(context) {

    /**
     * Receives screen changes and login outcomes; while it is null, every forwarding call does
     * nothing.
     */
    var loginGroup: BaseLoginGroup? = null
        /**
         * The setter gets its own JVM name so it does not clash with setLoginGroup below, which
         * has the same JVM signature.
         */
        @JvmName("setGroup") set

    fun setLoginGroup(group: BaseLoginGroup?) {
        loginGroup = group
    }

    val loadingDialog = LoadingDialog(context).apply {
        setTitle("请稍后")
    }

    /**
     * Seconds left in the code countdown; 60 means no countdown is running, and onStart relies on
     * that.
     */
    private var time = 60
    /**
     * Built with no Looper argument, so ticks run on the looper of the thread that creates the
     * dialog.
     */
    private val handler = Handler()
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            countDown()
        }
    }



    fun showLogin() {
        loginGroup?.showLogin(context)
        closeDialog()
    }

    fun showSmsLogin() {
        loginGroup?.showSmsLogin(context)
        closeDialog()
    }

    /**
     * Called on every countdown tick; subclasses override it to enable the send-code view and set
     * its text.
     */
    open fun changeCodeText(
        isEnabled: Boolean,
        text: String
    ) {

    }

    fun showForgetPassword() {
        loginGroup?.showForgetPassword(context)
        closeDialog()
    }

    fun showBindThirdAccountDialog(thirdLoginDataBean: ThirdLoginDataBean) {
        loginGroup?.showThirdBind(context, thirdLoginDataBean)
        closeDialog()
    }

    /**
     * A failure leaves the dialog open for another try; a success closes it through loginSucceed.
     */
    fun login(phone: String, password: String) {
        loadingDialog.show()
        LyLoginRepository.login(phone, password)
            .subscribe(object : BaseObserver<LyLoginInfoDataBean>() {
                override fun onError(e: Throwable) {
                    loadingDialog.dismiss()
                    if (TextUtils.isEmpty(e.message)) {
                        ToastUtil.showToastLong("登录失败")
                    } else {
                        ToastUtil.showToastLong(e.message)
                    }
                }

                override fun onNext(data: LyLoginInfoDataBean) {
                    loadingDialog.dismiss()
                    ToastUtil.showToastShort("登录成功")
                    loginSucceed()
                }
            })
    }

    fun smsLogin(phone: String, code: String) {
        loadingDialog.show()
        LyLoginRepository.smsLogin(phone, code)
            .subscribe(object : BaseObserver<LyLoginInfoDataBean>() {
                override fun onError(e: Throwable) {
                    loadingDialog.dismiss()
                    if (TextUtils.isEmpty(e.message)) {
                        ToastUtil.showToastLong("登录失败")
                    } else {
                        ToastUtil.showToastLong(e.message)
                    }
                }

                override fun onNext(data: LyLoginInfoDataBean) {
                    loadingDialog.dismiss()
                    ToastUtil.showToastShort("登录成功")
                    loginSucceed()
                }
            })
    }

    /**
     * If the reset fails with no message, the loading dialog just closes and no toast is shown.
     */
    fun resetPassword(phone: String, code: String, new_password: String) {
        loadingDialog.show()
        LyLoginRepository.resetPassword(phone, code, new_password)
            .subscribe(object : BaseObserver<String>() {
                override fun onError(e: Throwable) {
                    loadingDialog.dismiss()
                    if (!TextUtils.isEmpty(e.message)) {
                        ToastUtil.showToastLong(e.message)
                    }
                }

                override fun onNext(t: String) {
                    loadingDialog.dismiss()
                    if (!TextUtils.isEmpty(t)) {
                        ToastUtil.showToastLong(t)
                    }
                    // Signs in with the new password. The dialog closes without waiting for it,
                    // and its outcome is reported to loginGroup when it arrives.
                    LyLoginRepository.login(phone, new_password)
                        .subscribe(object : BaseObserver<LyLoginInfoDataBean>() {
                            override fun onError(e: Throwable) {
                                ToastUtil.showToastShort("登录失败,请手动登录")
                                loginCancel()
                            }

                            override fun onNext(data: LyLoginInfoDataBean) {
                                ToastUtil.showToastShort("登录成功")
                                loginSucceed()
                            }
                        })
                    // Calls the base dismiss directly rather than the overridden one, so
                    // loginGroup gets no cancel here.
                    closeDialog()
                }
            })
    }

    /**
     * An empty code is rejected before any request is sent; this path shows no loading dialog.
     */
    fun postOffPhone(phone: String, code: String, offIdent: String) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastShort("验证码不能为空")
            return
        }
        LyLoginRepository.offPhone(phone, code, offIdent)
            .subscribe(object : BaseObserver<String>() {
                override fun onNext(data: String) {
                    ToastUtil.showToastShort(data)
                }

                override fun onError(e: Throwable) {
                    if (TextUtils.isEmpty(e.message)) {
                        ToastUtil.showToastShort("下线失败,请检查网络设置。")
                    } else {
                        ToastUtil.showToastShort(e.message)
                    }
                }
            })
    }

    fun logout() {
        // Any response is ignored, and the empty observer leaves handling to BaseObserver.
        LyLoginRepository.postLogout().subscribe(object : BaseObserver<String>() {})
    }

    /**
     * Tick trace: starting from 60 it shows "60 s" and drops to 59, and so on until "1 s" leaves
     * 0. The next tick re-enables the control, resets time to 60 and posts nothing more.
     */
    private fun countDown() {
        if (time == 0) {
            changeCodeText(true, "发送验证码")
            time = 60
        } else {
            changeCodeText(false, "$time s")
            time--
            handler.postDelayed(runnable, 1000)
        }
    }

    override fun onStart() {
        super.onStart()
        // A value other than 60 means a countdown was cut off by onStop. Removing callbacks first
        // keeps two tick chains from running at once.
        if (time != 60) {
            handler.removeCallbacks(runnable)
            handler.post(runnable)
        }
    }

    override fun onStop() {
        // Pausing keeps the current time, so onStart can resume the countdown from the same
        // second.
        handler.removeCallbacks(runnable)
        super.onStop()
    }

    private fun startCountdown() {
        time = 60
        handler.removeCallbacks(runnable)
        handler.post(runnable)
    }

    /**
     * Setting 0 and posting a single tick makes countDown re-enable the control and reset time to
     * 60.
     */
    private fun stopCountdown() {
        time = 0
        handler.removeCallbacks(runnable)
        handler.post(runnable)
    }

    fun sendCode(phone: String) {
        // The countdown starts before the request, so the control is disabled at once; only
        // failure ends it early.
        startCountdown()
        LyLoginRepository.sendCode(phone).subscribe(object : BaseObserver<String>() {
            override fun onError(e: Throwable) {
                stopCountdown()
                if (!TextUtils.isEmpty(e.message)) {
                    ToastUtil.showToastLong(e.message)
                }
            }
        })
    }

    fun showPrivacyPolicyTips() {
        ToastUtil.showToastLong("请先同意隐私政策和用户服务协议")
    }

    /**
     * Any plain dismiss is reported to loginGroup as a cancel followed by loginEnd.
     */
    override fun dismiss() {
        loginCancel()
    }

    fun loginCancel() {
        // Must be the base dismiss, because the overridden dismiss calls back into this method.
        super.dismiss()
        loginGroup?.loginCancel()
        loginGroup?.loginEnd()
    }

    fun loginSucceed() {
        super.dismiss()
        loginGroup?.loginSucceed()
        loginGroup?.loginEnd()
    }

    /**
     * Ends the flow without reporting either a cancel or a success.
     */
    fun loginClose() {
        super.dismiss()
        loginGroup?.loginEnd()
    }

    /**
     * Exceptions thrown by the base dismiss are swallowed, so a caller can invoke this more than
     * once.
     */
    fun closeDialog() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }


}
