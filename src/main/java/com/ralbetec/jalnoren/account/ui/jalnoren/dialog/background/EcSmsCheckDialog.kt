/*
 * Second-step SMS check for a phone number fixed by the caller; EcLoginGroup builds it in
 * showSmsCheck. Its tip says the account is logged in on another phone and asks for SMS
 * verification. A code is requested for that number as soon as initViews runs, the send link
 * requests another, and confirm submits the number with the typed code through smsLogin. Cancel
 * shows a failure toast and closes the dialog.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.background

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * @Desc 短信验证码界面
 *
 */
class EcSmsCheckDialog(context: Context, phone: String) : BaseLoginDialog(context), View.OnClickListener {
    /**
     * Used for every code request and for the login; this dialog has no field to edit it.
     */
    var phone: String = phone

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_sms_check
    }

    override fun initViews() {
        loadingDialog.setTitle("请稍后")
        findViewById<AutoTextView>(R.id.tv_tipInfo).text = "该帐号已在其他手机设备上登录，\n为保障您的帐号安全，请完成短信验证。"
        findViewById<AutoTextView>(R.id.tv_sendVerify).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        // Called before the listeners are attached, so the first code goes out with no tap, each
        // time the views are set up.
        sendCode(phone)
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    override fun changeCodeText(isEnabled: Boolean, text: String) {
        val view = findViewById<AutoTextView>(R.id.tv_sendVerify)
        view.isEnabled = isEnabled
        view.text = text
    }

    override fun onClick(v: View) {
        // Repeat taps are dropped, so a double tap cannot request two codes or submit twice.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when (v) {
            findViewById<AutoTextView>(R.id.tv_cancel) -> {
                // Cancel counts as a failed login: the user is told verification was not finished
                // and the dialog closes.
                ToastUtil.showToastShort("未完成验证，登录失败")
                dismiss()
            }
            findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                sendCode(phone)
            }
            findViewById<AutoTextView>(R.id.tv_confirm) -> {
                // The code is read as typed, with no length or empty check here.
                val verifyCode = findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
                smsLogin(phone, verifyCode)
            }
        }
    }
}
