/*
 * Shows an SMS-code login dialog: the user types a phone number, taps a link to request a
 * verification code, types the code and confirms. A privacy-agreement toggle must be on before
 * confirm goes ahead. Every clickable view routes to the single onClick, which matches the tapped
 * view by reference and passes the typed text to the inherited sendCode and smsLogin. The isAgreed
 * flag is the only state this class keeps, and changeCodeText lets code outside this class enable,
 * disable and relabel the send-code link.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.mamale.R
import com.ralbetec.jalnoren.account.ui.mamale.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

class MamaleLoginSmsDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {
    /**
     * Starts false for each new dialog, so confirm is refused until the user taps the agreement
     * icon; a second tap turns it off again.
     */
    var isAgreed: Boolean = false

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_mamale_login_sms
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        //设置下划线
        findViewById<AutoTextView>(R.id.tv_sendVerify).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_btm_left).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_user_agreement).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }

        // All seven views share this dialog as their listener, and onClick tells them apart by
        // reference.
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_agreed).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_btm_left).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).setOnClickListener(this)
    }

    /**
     * Only the send-code label changes here: its enabled state and its text are both set from the
     * given values.
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<AutoTextView>(R.id.tv_sendVerify).isEnabled = isEnabled
        findViewById<AutoTextView>(R.id.tv_sendVerify).text = text
    }

    override fun onClick(v: View) {
        // A tap that CommonUtil.isFastDoubleClick() flags as a rapid repeat is dropped before any
        // branch runs.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when {
            v === findViewById<AutoTextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            v === findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                // The phone is passed exactly as typed, with no check here, and requesting a code
                // does not need the agreement toggle.
                val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                sendCode(phone)
            }
            v === findViewById<AutoTextView>(R.id.tv_confirm) -> {
                // Without agreement the tips are shown and the return skips reading the fields, so
                // smsLogin is never reached.
                if (!isAgreed) {
                    showPrivacyPolicyTips()
                    return
                }
                val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                val verify = findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
                smsLogin(phone, verify)
            }
            v === findViewById<ImageView>(R.id.img_agreed) -> {
                isAgreed = !isAgreed
                // The icon follows the new flag value; for example, going from false to true shows
                // the selected image.
                if (isAgreed) {
                    findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(R.mipmap.mamale_icon_privacy_agreement_selected)
                } else {
                    findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(R.mipmap.mamale_icon_privacy_agreement)
                }
            }
            v === findViewById<AutoTextView>(R.id.tv_btm_left) -> {
                showLogin()
            }
            v === findViewById<AutoTextView>(R.id.tv_privacy_agreement) -> {
                // With no callback registered, the ?. makes this tap do nothing.
                AccountHelper.callback?.toPrivacyAgreementV()
            }
            v === findViewById<AutoTextView>(R.id.tv_user_agreement) -> {
                AccountHelper.callback?.toUserAgreementV()
            }
        }
    }
}
