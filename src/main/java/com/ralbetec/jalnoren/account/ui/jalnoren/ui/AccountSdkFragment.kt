/*
 * Builds a debug panel of buttons that drive the account SDK and write results to the page log
 * through addLog. init hands off to initFun, which registers every button. Each click either opens
 * a login flow or calls an Account control or dialog directly. A login flow is built with
 * Account.login(context), configured by chained setters and begun by start(). The flows report
 * progress through the shared loginListener field, and the background style also hands its
 * fragment to backgroundListener, which places it over the activity content.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.ui

import com.google.gson.Gson
import com.ralbetec.android.information_sharing.DSUtil
import com.ralbetec.android.information_sharing.bean.InformationShareBean
import com.ralbetec.android.information_sharing.interfaces.IProcessCallBack
import com.ralbetec.android.information_sharing.util.GsonUtils
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.base.config.LoginConfig
import androidx.fragment.app.Fragment
import com.ralbetec.jalnoren.account.base.interfaces.ILoginBackgroundListener
import com.ralbetec.jalnoren.account.base.interfaces.ILoginBeforeListener
import com.ralbetec.jalnoren.account.base.interfaces.ILoginInterruptListener
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginCallback
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginHuaweiControl
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanCallback
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginShanYanControl
import com.ralbetec.jalnoren.account.base.interfaces.IThirdLoginXiaoMiControl
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog

class AccountSdkFragment : BaseSdkFragment() {
    override fun init() {
        initFun()
    }

    //初始化
    private fun initFun() {
        addButton("初始化用户数据",  { v ->
            //初始化用户数据
            Account.getAccountControl().initAccountData()
        })
        // The style, the shared listener and both third-party controls are set on the builder, and
        // start() is called only after all of them.
        addButton("登陆横屏",  { v ->
            Account.login(context).setStyle(LoginConfig.NORMAL_STYLE)
                .setLoginListener(loginListener)
                .setThirdLoginHuaweiControl(object :
                    IThirdLoginHuaweiControl {
                    // Huawei returns false here, while the Xiaomi control below returns true; both
                    // startLogin bodies are empty and never invoke the callback they receive.
                    override fun isEnable(): Boolean {
                        return false
                    }

                    override fun startLogin(callback: IThirdLoginCallback?) {

                    }

                })
                .setThirdLoginXiaoMiControl(object :
                    IThirdLoginXiaoMiControl {
                    override fun isEnable(): Boolean {
                        return true
                    }

                    override fun startLogin(callback: IThirdLoginCallback?) {

                    }

                }).start()
        })
        addButton("登陆竖屏",  { v ->
            Account.login(context).setStyle(LoginConfig.VERTICAL_STYLE)
                .setLoginListener(loginListener).start()
        })
        // This is the only button that sets backgroundListener, so it is the only flow whose
        // background fragment this page adds and removes.
        addButton("登陆背景",  { v ->
            Account.login(context).setStyle(LoginConfig.BACKGROUND_STYLE)
                .setLoginBackgroundListener(backgroundListener)
                .setLoginListener(loginListener).start()
        })
        addButton("世界订阅登陆",  { v ->
            Account.login(context).setStyle(LoginConfig.SUBSCRIPTION_STYLE)
                .setLoginListener(loginListener).start()
        })
        addButton("世界活动登陆",  { v ->
            Account.login(context).setStyle(LoginConfig.ACTIVITY_STYLE)
                .setLoginListener(loginListener).start()
        })
        addButton("会员中心登陆",  { v ->
            Account.login(context).setStyle(LoginConfig.MEMBER_STYLE)
                .setLoginListener(loginListener).start()
        })
        addButton("会员中心修改密码",  { v ->
            Account.getUiControl().showMemberModifyPasswordDialog(context)
        })
        addButton("会员中心设置密码",  { v ->
            Account.getUiControl().showMemberSetupPasswordDialog(context)
        })
        addButton("退出登陆",  { v ->
            Account.getUiControl().showLogoutDialog(context)
        })
        addButton("修改密码",  { v ->
            Account.getUiControl().showModifyPasswordDialog(context)
        })
        addButton("设置密码",  { v ->
            Account.getUiControl().showSetupPasswordDialog(context)
        })
        // A null userInfo is logged as not logged in; otherwise Gson serializes the whole object
        // to JSON for the log.
        addButton("获取用户数据",  { v ->
            val userInfo = Account.getAccountControl().userInfo
            if (userInfo == null) {
                addLog("帐号未登陆")
            } else {
                addLog("帐号数据:" + Gson().toJson(userInfo))
            }
        })
        addButton("自动登陆&更新数据",  { v ->
            Account.getAccountControl().updateUser()
        })
        // This is the horizontal style plus setMiniprogram(true), with no third-party controls
        // set.
        addButton("小程序登录",  { v ->
            Account.login(context).setStyle(LoginConfig.NORMAL_STYLE)
                .setMiniprogram(true)
                .setLoginListener(loginListener).start()
        })
        // getThirdProcessInfo both returns a bean and takes a callback. The returned value chooses
        // which of the two log lines below is written.
        addButton("获取互通数据",  { v ->
            val bean = DSUtil.getDefault().getThirdProcessInfo(
                AccountHelper.app,
                object : IProcessCallBack {
                    override fun saveInfo(p0: String?) {

                    }

                    // Every time this is called, it logs all six arguments, including fetchStatus
                    // and dataFromSdcard, in a single line.
                    override fun fetchInfo(
                        fetchStatus: Boolean,
                        dataFromSdcard: Boolean,
                        packageName: String?,
                        info: String?,
                        srcInfo: String?,
                        errInfo: String?
                    ) {
                        addLog(
                            "互通数据解析异常 fetchStatus:$fetchStatus dataFromSdcard:$dataFromSdcard packageName:$packageName " +
                                    "info:$info srcInfo:$srcInfo errInfo:$errInfo"
                        )
                    }
                })
            // A null bean gets a fixed message. Otherwise the log shows the account ID, sign type
            // and sign read from the bean.
            if (bean == null) {
                addLog("互通数据为空")
            } else {
                addLog("accountID:" + bean.accountID + " accountSignType:" + bean.signType + " accountSign:" + bean.sign)
            }

        })
        // context!! throws NullPointerException if the fragment is not attached when the button is
        // clicked.
        addButton("显示加载进度条",  { v ->
            LoadingDialog(context!!).show()
        })
        // Parses a JSON object whose AccountID, sign and signType are all null into
        // InformationShareBean through GsonUtils, then writes an empty log line.
        addButton("调试gson解析",  { v ->
            val infoJson =
                "{\"AccountID\":null,\"sign\":null,\"signType\":null}"
            val info =
                GsonUtils.fromJson(
                    infoJson,
                    InformationShareBean::class.java
                )
            addLog("")
        })
    }

    //登录背景：盖在本页之上，登录结束时移除
    private val backgroundListener = object : ILoginBackgroundListener {
        // Adds the fragment on top of android.R.id.content. If the fragment has no activity, the
        // safe-call chain stops and nothing is added. commitAllowingStateLoss lets the commit go
        // ahead even after state has been saved, instead of throwing.
        override fun showBackgroundFragment(fragment: Fragment) {
            activity?.supportFragmentManager?.beginTransaction()?.add(android.R.id.content, fragment)?.commitAllowingStateLoss()
        }

        // Removal uses the same null-activity short circuit and the same state-loss commit, so it
        // can run late in the lifecycle without throwing.
        override fun hideBackgroundFragment(fragment: Fragment) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
        }
    }

    //登陆监听器
    var loginListener: ILoginListener = object : ILoginListener {
        override fun onLoginStart() {
            addLog("登陆流程开始")
        }

        override fun onLoginEnd() {
            addLog("登陆流程结束")
        }

        override fun onLoginSuccess() {
            addLog("登陆成功")
        }

        override fun onLoginCancel() {
            addLog("登陆取消")
        }
    }


    /**
     * Sets every hook the builder offers. The four login callbacks are empty, and the before-login
     * hook never calls its ILoginInterruptListener. The ShanYan bind and login are empty, and both
     * Huawei and Xiaomi report enabled with empty startLogin bodies.
     */
    fun login() {
        Account.login(context).setStyle(LoginConfig.NORMAL_STYLE)
            .setLoginListener(object : ILoginListener {
                override fun onLoginStart() {

                }

                override fun onLoginSuccess() {

                }

                override fun onLoginCancel() {

                }

                override fun onLoginEnd() {

                }
            })
            .setLoginBeforeListener(object : ILoginBeforeListener {
                override fun isInterruptLogin(listener: ILoginInterruptListener?) {

                }

            })
            .setThirdLoginShanYanControl(object : IThirdLoginShanYanControl {
                override fun startBind(callback: IThirdLoginShanYanCallback?) {

                }

                override fun startLogin(callback: IThirdLoginShanYanCallback?) {

                }

            })
            .setThirdLoginHuaweiControl(object : IThirdLoginHuaweiControl {
                override fun isEnable(): Boolean {

                    return true
                }

                override fun startLogin(callback: IThirdLoginCallback?) {

                }

            })
            .setThirdLoginXiaoMiControl(object : IThirdLoginXiaoMiControl {
                override fun isEnable(): Boolean {

                    return true
                }

                override fun startLogin(callback: IThirdLoginCallback?) {

                }
            })
            .start()
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
