/*
 * Asks the user to confirm a login with an SMS code, since the tip says the account is signed in
 * on another device. When initViews builds the views it requests a code for the given phone.
 * Afterwards the buttons resend the code, submit the typed code together with that same phone to
 * smsLogin, or cancel with a login-failed toast.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal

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
 * 短信验证码 Dialog
 */
class SmsCheckDialog(context: Context, phone: String) : BaseLoginDialog(context), View.OnClickListener {

    /**
     * This is mutable and read on each click, so changing it after the dialog opens sends both
     * resending and submitting to the new number.
     */
    var phone = phone

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_sms_check
    }

    override fun initViews() {
        loadingDialog.setTitle("请稍后")

        val tvTipInfo = findViewById<AutoTextView>(R.id.tv_tipInfo)
        tvTipInfo.text = "该帐号已在其他手机设备上登录，\n为保障您的帐号安全，请完成短信验证。"

        val tvSendVerify = findViewById<AutoTextView>(R.id.tv_sendVerify)
        val textPaint = tvSendVerify.paint
        textPaint.flags = Paint.UNDERLINE_TEXT_FLAG

        // This runs during setup, before any listener is attached, so sendCode is called once each
        // time initViews runs, with no tap needed.
        sendCode(phone)

        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    /**
     * Sets enabled state and label in one call, so the send link's clickability and its text
     * always change together.
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        val tvSendVerify = findViewById<AutoTextView>(R.id.tv_sendVerify)
        tvSendVerify.isEnabled = isEnabled
        tvSendVerify.text = text
    }

    override fun onClick(view: View) {
        // The guard covers all three buttons, including cancel, so a quick second tap on any of
        // them is dropped.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        if (view == findViewById<AutoTextView>(R.id.tv_cancel)) {
            ToastUtil.showToastShort("未完成验证，登录失败")
            dismiss()
        } else if (view == findViewById<AutoTextView>(R.id.tv_sendVerify)) {
            sendCode(phone)
        } else if (view == findViewById<AutoTextView>(R.id.tv_confirm)) {
            val etVerify = findViewById<AutoEditText>(R.id.et_verify)
            // The code is passed exactly as typed, with no trimming or empty check in this class.
            val verify = etVerify.editableText.toString()
            smsLogin(phone, verify)
        }
    }
}
