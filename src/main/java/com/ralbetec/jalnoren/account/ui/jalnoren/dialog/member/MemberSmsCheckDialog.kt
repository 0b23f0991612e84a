/*
 * Shows a login step that asks for an SMS code sent to a fixed phone number before login can
 * finish. initViews styles the layout, shows the number in a field the user cannot edit, and wires
 * the send-code action and both buttons. Cancel shows a failure toast and closes the dialog.
 * Confirm passes the phone and the typed code to the inherited smsLogin.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.account.core.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.view.CommonInputItem
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoTextView

class MemberSmsCheckDialog(context: Context, phone: String) : BaseLoginDialog(context),
    View.OnClickListener {
    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_sms_check
    }

    var phone: String = phone
        set(value) {
            field = value
        }

    override fun initViews() {
        loadingDialog.setTitle("请稍后")
        // Gives the parentll container a white, rounded background.
        ShapeBuilder.create().radius(50.00f).solid(R.color.white).build(findViewById(R.id.parentll))

        var inputItemPhone = findViewById<CommonInputItem>(R.id.inputItemPhone)
        inputItemPhone.background = null
        inputItemPhone.editText.setText(phone)
        // The number is display only; both sendCode and smsLogin use the phone property, not this
        // field's text.
        inputItemPhone.editText.setEnabled(false)
        // The first lambda is a guard that returns false when CommonUtil flags a rapid repeat tap.
        // The second passes the fixed phone to the inherited sendCode.
        inputItemPhone.setVerifyCodeClickAction({ !CommonUtil.isFastDoubleClick() }, {

            sendCode(phone);
        }
        )

        var inputItemVerifyCode = findViewById<CommonInputItem>(R.id.inputItemVerifyCode)
        // Applies CheckUtils' verification-code input setup to the code field.
        CheckUtils.setupTypeVerificationCode(inputItemVerifyCode.editText)
        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53.00f)
            .build(findViewById(R.id.cancelTv))
        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53.00f)
            .build(findViewById(R.id.commitTv))



        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this);
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this);
    }


    override fun onClick(v: View) {
        // Cancel is tested before the double-click guard, so closing the dialog is never
        // throttled.
        if (v == findViewById<AutoTextView>(R.id.cancelTv)) {
            ToastUtil.showToastShort("未完成验证，登录失败")
            dismiss();
        } else {
            if (CommonUtil.isFastDoubleClick()) {
                return
            }
            if (v == findViewById<AutoTextView>(R.id.commitTv)) {
                // The code is passed on as typed, with no check in this class.
                val msgCode =
                    findViewById<CommonInputItem>(R.id.inputItemVerifyCode)
                        .inputContent

                smsLogin(phone, msgCode)
            }
        }
    }


    override fun changeCodeText(isEnabled: Boolean, text: String) {

    }


}
