/*
 * Starts the account login flow and holds a LoginConfig, which the chained setters fill before
 * start is called. start picks one path by priority: a before-login listener first, then a ShanYan
 * one-key control, and otherwise showLogin directly. showLogin sends the login to the Mamale
 * control's dialog when isLy is set. Otherwise it uses the domestic UI control and falls back to
 * the world UI control when that returns false. In the ShanYan path, the access token becomes an
 * Observable that shows a LoadingDialog, calls LoginRepository.autoLogin, and emits the login info
 * or an error.
 */
package com.ralbetec.jalnoren.account.core.login

import android.content.Context
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.base.config.LoginConfig
import com.ralbetec.jalnoren.account.base.interfaces.IAutoLoginCallback
import com.ralbetec.jalnoren.account.base.interfaces.ILogin
import com.ralbetec.jalnoren.account.base.interfaces.ILoginBackgroundListener
import com.ralbetec.jalnoren.account.base.interfaces.ILoginBeforeListener
import com.ralbetec.jalnoren.account.base.interfaces.ILoginInterruptListener
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginHuaweiControl
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanCallback
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanControl
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginXiaoMiControl
import com.ralbetec.jalnoren.account.base.model.LoginInfoBean
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.repository.LoginRepository
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import rx.Observable

class Login(context: Context?) : ILogin {

    /**
     * Used by the ShanYan path to build a LoadingDialog; when it is null, auto-login still runs
     * but no dialog is shown.
     */
    var context: Context? = null
    /**
     * Set when an auto-login subscription starts and dismissed by either repository callback; each
     * new subscription replaces it.
     */
    var loadingDialog: LoadingDialog? = null

    init {
        this.context = context
    }

    /**
     * 登录配置
     */
    var loginConfig = LoginConfig()

    /**
     * Called from the callbacks in start, and open to this module, to bring up the regular login
     * UI.
     */
    internal fun showLogin() {
        // When isLy is true, only the Mamale control is used and neither UI control is asked.
        if (loginConfig.isLy()) {
            Account.getAccountMamaleControl().showLoginDialog(this)
        } else {
            //国内界面未处理时交给海外界面
            if (!Account.getUiControl().startLogin(this)) {
                // Reached only when the domestic UI control's startLogin returned false.
                Account.getWorldUiControl().startLogin(this)
            }
        }
    }

    override fun start() {
        //优先级1：登录前监听
        if (loginConfig.getLoginBeforeListener() != null) {
            // The listener decides whether login goes ahead; only onLoginRecover opens the login
            // UI, and the other two outcomes leave it closed.
            loginConfig.getLoginBeforeListener().isInterruptLogin(object : ILoginInterruptListener {
                override fun onLoginSucceed() {
                }

                override fun onLoginRecover() {
                    showLogin()
                }

                override fun onLoginClose() {}
            })
        } else if (loginConfig.getThirdLoginShanYanControl() != null) {
            //优先级2：闪验一键登录
            loginConfig.getThirdLoginShanYanControl().startLogin(object : IThirdLoginShanYanCallback {
                // Nothing is shown and the repository is not called until the returned Observable
                // is subscribed; each subscription starts its own auto-login.
                override fun onSuccess(accessToken: String?): Observable<LoginInfoBean> {
                    return Observable.create(Observable.OnSubscribe<LoginInfoBean> { subscriber ->
                        if (context != null) {
                            loadingDialog = LoadingDialog(context!!)
                            loadingDialog!!.show()
                        }
                        // Both callbacks dismiss the dialog first, so it closes whether autoLogin
                        // succeeds or fails.
                        LoginRepository.autoLogin(accessToken, object : IAutoLoginCallback {
                            override fun loginSuccess(loginInfo: LoginInfoBean) {
                                if (loadingDialog != null) {
                                    loadingDialog!!.dismiss()
                                }
                                // Only onNext is sent on success; this code never calls
                                // onCompleted.
                                subscriber.onNext(loginInfo)
                            }

                            override fun loginError(stopLogin: Boolean, msg: String?) {
                                if (loadingDialog != null) {
                                    loadingDialog!!.dismiss()
                                }
                                // When stopLogin is true, the attempt ends with the message shown
                                // as a toast. When it is false, the regular login UI opens before
                                // the error is reported, so the subscriber gets onError in both
                                // cases.
                                if (stopLogin) {
                                    ToastUtil.showToastLong(msg)
                                    subscriber.onError(Throwable(msg))
                                } else {
                                    ToastUtil.showToastLong("一键登陆失败，将切换到短信注册")
                                    showLogin()
                                    subscriber.onError(Throwable(msg))
                                }
                            }
                        })
                    })
                }

                override fun onCancel() {
                }

                // The user chose another method, so the regular login UI opens without a toast.
                override fun onSwitch() {
                    showLogin()
                }

                // Unlike onSwitch, a fixed long toast is shown before the regular login UI opens;
                // msg itself is not displayed.
                override fun onFail(msg: String?) {
                    ToastUtil.showToastLong("一键登陆失败，将切换到短信注册")
                    showLogin()
                }
            })
        } else {
            // Reached when neither a before-login listener nor a ShanYan control is configured.
            showLogin()
        }
    }

    /**
     * Each setter writes into loginConfig and returns this so calls can chain, for example
     * setLy(true).setStyle(style).start().
     */
    override fun setStyle(style: Int): ILogin {
        loginConfig.setStyle(style)
        return this
    }

    override fun setLoginListener(listener: ILoginListener?): ILogin {
        loginConfig.setLoginListener(listener)
        return this
    }

    override fun setLoginBeforeListener(listener: ILoginBeforeListener?): ILogin {
        loginConfig.setLoginBeforeListener(listener)
        return this
    }

    override fun setThirdLoginHuaweiControl(huaweiControl: IThirdLoginHuaweiControl?): ILogin {
        loginConfig.setThirdLoginHuaweiControl(huaweiControl)
        return this
    }

    override fun setThirdLoginShanYanControl(shanYanControl: IThirdLoginShanYanControl?): ILogin {
        loginConfig.setThirdLoginShanYanControl(shanYanControl)
        return this
    }

    override fun setThirdLoginXiaoMiControl(xiaoMiControl: IThirdLoginXiaoMiControl?): ILogin {
        loginConfig.setThirdLoginXiaoMiControl(xiaoMiControl)
        return this
    }

    override fun setLoginBackgroundListener(listener: ILoginBackgroundListener?): ILogin {
        loginConfig.setLoginBackgroundListener(listener)
        return this
    }

    override fun setMiniprogram(miniprogram: Boolean): ILogin {
        loginConfig.setMiniprogram(miniprogram)
        return this
    }

    /**
     * Read by showLogin each time it runs, so a change made after start only affects later
     * showLogin calls.
     */
    override fun setLy(isLy: Boolean): ILogin {
        loginConfig.setLy(isLy)
        return this
    }
}
