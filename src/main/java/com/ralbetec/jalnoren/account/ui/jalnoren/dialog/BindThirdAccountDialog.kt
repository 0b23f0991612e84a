/*
 * Dialog that collects a phone number and verification code to bind a third-party login to an
 * account. Its buttons pass the typed text to the inherited sendCode and bindThirdAccount,
 * together with the ThirdLoginDataBean supplied at construction. changeCodeText lets the base
 * class update the send-code button's state and label.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog

import android.content.Context
import android.graphics.Paint
import android.view.View

import com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

class BindThirdAccountDialog(context: Context, val thirdLoginData: ThirdLoginDataBean) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID() = R.layout.account_dialog_bind_third_account

    override fun initViews() {
        // The underline flag is ORed in, so the paint's existing flags are kept.
        findViewById<AutoTextView>(R.id.tv_sendVerify).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    /**
     * 修改按钮文案
     * @param isEnabled Boolean 是否可以点击
     * @param text String 按钮文字
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        // Enabling and the label are updated together, so the button's state always matches its
        // text.
        findViewById<AutoTextView>(R.id.tv_sendVerify).apply {
            this.isEnabled = isEnabled
            this.text = text
        }
    }

    override fun onClick(v: View) {
        // Clicks that arrive too soon after the previous one are dropped, so one tap cannot send
        // two codes or two bind requests.
        if (CommonUtil.isFastDoubleClick()) return

        // Each branch looks up its view again and compares it with the clicked view. A click on
        // any view not listed here does nothing.
        when (v) {
            //取消按钮点击
            findViewById<AutoTextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            //发送验证码按钮点击
            findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                sendCode(findViewById<AutoEditText>(R.id.et_phone).editableText.toString())
            }
            //确认按钮点击
            findViewById<AutoTextView>(R.id.tv_confirm) -> {
                // The phone and code are read at click time. The third-party data is the object
                // given to the constructor.
                bindThirdAccount(findViewById<AutoEditText>(R.id.et_phone).editableText.toString(),
                        findViewById<AutoEditText>(R.id.et_verify).editableText.toString(), thirdLoginData)
            }
        }
    }
}
