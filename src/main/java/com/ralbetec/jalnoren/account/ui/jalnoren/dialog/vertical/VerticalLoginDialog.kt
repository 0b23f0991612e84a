/*
 * Shows a phone-and-password login form. Cancel closes it. Each of the other three buttons sits
 * behind a double-click guard that cancel skips. They switch to SMS login, switch to password
 * recovery, or read both fields and pass them to login.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.vertical

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 输入手机号、密码、登录 Dialog
 */
class VerticalLoginDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_vertical_login
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")

        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_login_with_sms).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_forgot).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    /**
     * Views are matched by comparing them with fresh findViewById results, so a new button needs
     * both a listener in initViews and a branch here.
     */
    override fun onClick(view: View) {
        if (view == findViewById<AutoTextView>(R.id.tv_cancel)) {
            dismiss()
        } else {
            if (CommonUtil.isFastDoubleClick()) {
                return
            }
            if (view == findViewById<AutoTextView>(R.id.tv_login_with_sms)) {
                showSmsLogin()
            } else if (view == findViewById<AutoTextView>(R.id.tv_forgot)) {
                showForgetPassword()
            } else if (view == findViewById<AutoTextView>(R.id.tv_confirm)) {
                // Both fields are read only when confirm is tapped and are passed unchanged, with
                // no trimming or empty check here.
                val etPhone = findViewById<AutoEditText>(R.id.et_phone)
                val phone = etPhone.editableText.toString()
                val etPassword = findViewById<AutoEditText>(R.id.et_password)
                val password = etPassword.editableText.toString()
                login(phone, password)
            }
        }
    }
}
