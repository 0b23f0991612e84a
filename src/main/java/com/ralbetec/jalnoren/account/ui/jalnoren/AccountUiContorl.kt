/*
 * Puts the account module's UI behind IAccountUiControl as a single shared object;
 * AccountUiHelper.init registers it through Account.setUiControl. startLogin reads the style from
 * the Login's config and shows the login group for that style. Every other method builds a new
 * dialog with the caller's Context and shows it right away. No state is kept between calls, so
 * each call shows a separate dialog instance.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren

import android.content.Context

import com.ralbetec.jalnoren.account.base.config.LoginConfig
import com.ralbetec.jalnoren.account.base.interfaces.IAccountUiControl
import com.ralbetec.jalnoren.account.base.interfaces.ILogin
import com.ralbetec.jalnoren.account.core.login.Login
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.LogoutDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.ModifyPasswordDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.SetupPasswordDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.background.EcLoginGroup
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member.MemberChangePhoneCheckDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member.MemberLoginGroup
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member.MemberModifyPasswordDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member.MemberSetupPasswordDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal.ChangePhoneCheckDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal.NormalLoginGroup
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.vertical.VerticalLoginGroup

object AccountUiContorl : IAccountUiControl {
    /**
     * 开始登录
     */
    override fun startLogin(iLogin: ILogin) : Boolean {

        // Stays true for every recognised style and only becomes false in the else branch. The
        // caller can use it to tell whether anything was shown.
        var isOn = true

        // The cast requires iLogin to be a Login. Any other ILogin implementation throws
        // ClassCastException here.
        when ((iLogin as Login).loginConfig.style) {

            //普通样式
            LoginConfig.NORMAL_STYLE -> {
                NormalLoginGroup().show(iLogin)
            }

            //背景样式
            LoginConfig.BACKGROUND_STYLE -> {
                EcLoginGroup().show(iLogin)
            }

            //竖屏样式
            LoginConfig.VERTICAL_STYLE -> {
                VerticalLoginGroup().show(iLogin)
            }

            //会员中心样式
            LoginConfig.MEMBER_STYLE -> {
                MemberLoginGroup().show(iLogin)
            }

            else -> {
                // An unrecognised style shows no UI and returns false.
                isOn = false
            }

        }

        return isOn
    }

    /**
     * 显示更换手机号弹框
     */
    override fun showChangePhoneDialog(context: Context) {
        ChangePhoneCheckDialog(context).show()
    }

    /**
     * 显示会员中心更换手机号弹框
     */
    override fun showMemberChangePhoneDialog(context: Context) {
        MemberChangePhoneCheckDialog(context).show()
    }

    /**
     * 显示登出弹框
     */
    override fun showLogoutDialog(context: Context) {
        LogoutDialog(context).show()
    }

    /**
     * 显示修改密码弹框
     */
    override fun showModifyPasswordDialog(context: Context) {
        ModifyPasswordDialog(context).show()
    }

    /**
     * Each call builds a new dialog rather than reusing one, so calling it twice shows two
     * dialogs.
     */
    override fun showSetupPasswordDialog(context: Context) {
        SetupPasswordDialog(context).show()
    }

    override fun showMemberModifyPasswordDialog(context: Context) {
        MemberModifyPasswordDialog(context).show()
    }

    override fun showMemberSetupPasswordDialog(context: Context) {
        MemberSetupPasswordDialog(context).show()
    }


}
