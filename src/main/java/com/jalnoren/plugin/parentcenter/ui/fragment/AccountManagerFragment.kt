/*
 * Shows an account management screen whose rows open password, phone and logout dialogs through
 * Account's UI control and log each click with ParentCenterAnalysis. The password row's label and
 * its action both depend on whether the ucenter bean exists and reports isPassword, and each reads
 * that state when it runs. While resumed, the fragment holds a "LOGIN" bus subscription: false
 * closes the page and true refreshes the label. Closing is handed to the listener, so the page
 * stays open if no listener is set.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import android.view.View
import com.jalnoren.app.App
import com.jalnoren.managers.LoginManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.analysis.ParentCenterAnalysis
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.interfaces.RemoveFullScreenFragmentListener
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.utils.NotchScreenUtil
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.account.base.Account
import kotlinx.android.synthetic.main.fragment_account_manager.*
import rx.Observable

/**
 * 账号管理主界面
 */
class AccountManagerFragment : BaseFragment<BaseView?, BasePresenter<BaseView>?>(), View.OnClickListener {

    /**
     * Set from outside the fragment; closePage passes this fragment to it, and while it is null
     * closePage does nothing.
     */
    var listener    : RemoveFullScreenFragmentListener? = null
    /**
     * Registered in onResume and unregistered in onPause, so it stays null until the first resume.
     */
    private var login: Observable<Boolean>?             = null

    /**
     * 初始化设置密码名称
     */
    private fun initSetPwdName() {
        // 未设置密码是“设置登录密码”，已设置密码name是“更改登录密码”
        val ucenterBean = Account.getUcenter()
        // A null bean counts as having no password, so the row reads as setup.
        if (null != ucenterBean && ucenterBean.isPassword) {
            //已设置密码
            tv_set_pwd.text = "更改登录密码"
        } else {
            tv_set_pwd.text = "设置登录密码"
        }
    }

    /**
     * 重置密码和设置密码
     */
    private fun resetPasswordAndSetPassword() {
        val ucenterBean = Account.getUcenter()
        // Same test as initSetPwdName, so the dialog matches the label; for example, a null bean
        // opens the setup dialog and logs "设置密码".
        if (null != ucenterBean && ucenterBean.isPassword) {
            //修改密码
            Account.getUiControl().showModifyPasswordDialog(context)
            // 统计：修改密码
            ParentCenterAnalysis.accountManagerClick("修改密码")
        } else {
            //设置密码
            Account.getUiControl().showSetupPasswordDialog(context)
            // 统计：设置密码
            ParentCenterAnalysis.accountManagerClick("设置密码")
        }
    }

    /**
     * 关闭
     */
    fun closePage() {
        if (listener != null) {
            listener!!.closeCourseIntroduce(this)
        }
    }

    override fun initPresenter(): BasePresenter<BaseView>? = null

    override fun initViews() {
        // Offsets the close button by the notch size, passed as the fourth value, and leaves the
        // other offsets at zero.
        UIUtil.adapterNotchScreen4RL(
            rel_close,
            0f,
            0f,
            NotchScreenUtil.getNotchUnitSize(App.get()).toFloat(),
            0f
        )
        //设置密码名字
        initSetPwdName()
        // 拦截点击，避免穿透到下层
        layout.setOnClickListener { }
        rel_close.setOnClickListener(this)
        tv_logout.setOnClickListener(this)
        rel_set_pwd.setOnClickListener(this)
        rel_change_phone.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Repeated taps in quick succession are dropped before any dialog opens.
        if (CommonUtil.isFastClick()) return
        // Matches by view instance; the root layout's empty listener is not one of these, so taps
        // on the background end without action.
        when (v) {
            rel_close -> closePage()
            rel_set_pwd -> {
                resetPasswordAndSetPassword()
            }
            rel_change_phone -> {
                Account.getUiControl().showChangePhoneDialog(context)
                // 统计：更改绑定手机号
                ParentCenterAnalysis.accountManagerClick("更改绑定手机号")
            }
            tv_logout -> {
                Account.getUiControl().showLogoutDialog(context)
                // 统计：退出登录
                ParentCenterAnalysis.accountManagerClick("退出登录")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_account_manager)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the observable that onResume registered; before any resume login is null and
        // the block is skipped.
        login?.run {
            RxBus.get()
                .unregister("LOGIN", this)
        }
    }

    override fun onResume() {
        super.onResume()
        // A new registration on each resume, paired with the unregister in onPause.
        login = RxBus.get()
            .register("LOGIN", java.lang.Boolean.TYPE)
        login?.run {
            subscribe {
                // A false event closes the page, while a true event re-reads the password state to
                // update the label.
                if (!it) {
                    closePage()
                } else {
                    initSetPwdName()
                }
            }
        }
        //未登录，关闭页面
        if (!LoginManager.isLogin()) {
            // Checked after subscribing, so a user who is already logged out on resume is closed
            // at once without waiting for a bus event.
            closePage()
        }
        // 统计：界面打开
        ParentCenterAnalysis.accountManagerShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializationData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
