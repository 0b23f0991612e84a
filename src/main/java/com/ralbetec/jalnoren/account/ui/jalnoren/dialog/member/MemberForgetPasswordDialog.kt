/*
 * Resets a member's login password from a phone number, an SMS code and a new password. initViews
 * styles the dialog and sets each field's input type through CheckUtils. The send-code button
 * fires only when the tap is not a rapid repeat and CheckUtils.checkPhone accepts the entered
 * number. Submitting reads all three fields and passes them to the three-argument resetPassword;
 * sendCode, that overload and loadingDialog are used here but not declared in this class.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.account.core.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.view.CommonInputItem
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 会员中心 登录忘记密码 弹窗
 */
class MemberForgetPasswordDialog(context: Context) : BaseLoginDialog(context),
    View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_forget_password
    }

    override fun initViews() {
        // loadingDialog is not created in this class, so only its title is set here.
        loadingDialog.setTitle("请稍后")

        ShapeBuilder.create().radius(50f).solid(R.color.white)
            .build(findViewById<AutoLinearLayout>(R.id.parentll))

        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.cancelTv))

        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.commitTv))

        val inputItemPhone = findViewById<CommonInputItem>(R.id.inputItemPhone)
        CheckUtils.setupTypePhone(inputItemPhone.getEditText())

        val inputItemVerifyCode = findViewById<CommonInputItem>(R.id.inputItemVerifyCode)
        CheckUtils.setupTypeVerificationCode(inputItemVerifyCode.getEditText())
        // The first lambda gates the send. It returns false for a fast double tap or for a phone
        // that fails CheckUtils.checkPhone, and only then does the second lambda call sendCode.
        inputItemVerifyCode.setVerifyCodeClickAction({
            //快速双击时不发送
            if (CommonUtil.isFastDoubleClick()) {
                return@setVerifyCodeClickAction false
            }
            //手机号码校验未通过
            val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
            // Unlike the identity-check dialog, the phone here is typed by the user, so its format
            // is checked before any code is requested.
            val checkPhone = CheckUtils.checkPhone(phone)
            return@setVerifyCodeClickAction checkPhone
        }, {
            //发送验证码
            val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
            sendCode(phone)
        })

        val inputItemForgetSecret = findViewById<CommonInputItem>(R.id.inputItemForgetSecret)
        CheckUtils.setInputTypePassword(inputItemForgetSecret.getEditText())

        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
    }

    /**
     * Reads the three fields exactly as entered and makes no local check of the code or password.
     * This zero-argument helper only forwards the values to the three-argument overload.
     */
    private fun resetPassword() {
        val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
        val verifyCode = findViewById<CommonInputItem>(R.id.inputItemVerifyCode).getInputContent()
        val forgetSecret =
            findViewById<CommonInputItem>(R.id.inputItemForgetSecret).getInputContent()
        resetPassword(phone, verifyCode, forgetSecret)
    }

    /**
     * v is nullable here. A null view passes the double-click guard but matches no branch, so
     * nothing happens.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<AutoTextView>(R.id.cancelTv) -> {
                //取消
                dismiss()
            }
            else -> {
                if (CommonUtil.isFastDoubleClick()) {
                    return
                }
                when (v) {
                    findViewById<AutoTextView>(R.id.commitTv) -> {
                        //重置密码
                        resetPassword()
                    }
                }
            }
        }
    }


}
