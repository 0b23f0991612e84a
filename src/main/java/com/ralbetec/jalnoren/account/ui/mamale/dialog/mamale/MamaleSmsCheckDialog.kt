/*
 * Runs an SMS check before login for an account signed in on another device. A code is sent as
 * soon as the views are set up, and the send button sends again on request. Confirm passes the
 * phone and the typed code to smsLogin from BaseLoginDialog. changeCodeText writes the code-button
 * state onto tv_sendVerify.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.ui.mamale.R
import com.ralbetec.jalnoren.account.ui.mamale.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 乐园短信验证：向该手机号发送验证码，验证后登录
 */
class MamaleSmsCheckDialog(context: Context, val phone: String) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int = R.layout.account_dialog_sms_check

    override fun initViews() {
        findViewById<AutoTextView>(R.id.tv_tipInfo).text = "该帐号已在其他手机设备上登录，\n为保障您的帐号安全，请完成短信验证。"
        // The first code is sent before any listener is attached, so the user does not need to tap
        // to get it.
        sendCode(phone)
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<AutoTextView>(R.id.tv_sendVerify).apply {
            this.isEnabled = isEnabled
            this.text = text
        }
    }

    override fun onClick(v: View) {
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.tv_cancel -> {
                // Cancel tells the user the login failed before closing, because leaving this
                // dialog ends the login.
                ToastUtil.showToastShort("未完成验证，登录失败")
                dismiss()
            }
            R.id.tv_sendVerify -> sendCode(phone)
            // The code goes to smsLogin untrimmed.
            R.id.tv_confirm -> smsLogin(phone, findViewById<AutoEditText>(R.id.et_verify).editableText.toString())
        }
    }
}
