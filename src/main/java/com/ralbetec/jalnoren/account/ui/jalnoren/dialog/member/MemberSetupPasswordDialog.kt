/*
 * A dialog for setting a password with an SMS verification code. The phone field is filled from
 * AccountRepository's user info and disabled, a code field can request a code, and a password
 * field is set to password input. The code request is guarded by a lambda that rejects repeat taps
 * and phones that fail checkPhone before sendCode is called. Cancel and commit both go through
 * onClick, and commit passes phone, code and password to the inherited resetPassword.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import android.view.View

import com.ralbetec.jalnoren.account.core.repository.AccountRepository
import com.ralbetec.jalnoren.account.core.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.view.CommonInputItem
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class MemberSetupPasswordDialog(
    context: Context
) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int = R.layout.account_dialog_member_setup_password

    override fun initViews() {
        ShapeBuilder.create().radius(50f).solid(R.color.white)
            .build(findViewById<AutoLinearLayout>(R.id.parentll))

        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.cancelTv))

        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.commitTv))

        findViewById<CommonInputItem>(R.id.inputItemPhone).apply {
            CheckUtils.setupTypePhone(editText)
            background = null
            // Looks up the same phone item again to reach its editText, which is filled and then
            // disabled so the user cannot change it.
            with(this@MemberSetupPasswordDialog.findViewById<CommonInputItem>(R.id.inputItemPhone).editText) {
                // A missing user info or phone leaves the locked field empty, and that empty phone
                // then fails checkPhone when a code is requested.
                val phone = AccountRepository.userInfo?.phone ?: ""
                setText(phone)
                isEnabled = false
            }
        }
        findViewById<CommonInputItem>(R.id.inputItemVerifyCode).apply {
            CheckUtils.setupTypeVerificationCode(editText)
            // The first lambda returns false for a fast repeat tap or a phone that checkPhone
            // rejects, and true otherwise. The second lambda sends the code.
            setVerifyCodeClickAction({
                if (CommonUtil.isFastDoubleClick()) {
                    return@setVerifyCodeClickAction false
                }
                val phone = this@MemberSetupPasswordDialog.findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
                if (!CheckUtils.checkPhone(phone)) {
                    return@setVerifyCodeClickAction false
                }
                return@setVerifyCodeClickAction true
            }) {
                // The phone is read from the locked field, so the code goes to the phone loaded
                // from AccountRepository.
                val phone = this@MemberSetupPasswordDialog.findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
                sendCode(phone)
            }
        }

        findViewById<CommonInputItem>(R.id.inputItemForgetSecret).apply {
            CheckUtils.setInputTypePassword(editText)
        }
        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
    }

    private fun resetPassword() {
        resetPassword(
            findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent(),
            findViewById<CommonInputItem>(R.id.inputItemVerifyCode).getInputContent(),
            findViewById<CommonInputItem>(R.id.inputItemForgetSecret).getInputContent()
        )
    }

    override fun onClick(v: View?) {
        // Cancel is handled before the double-click check, so dismissing is never throttled.
        if (v == findViewById<AutoTextView>(R.id.cancelTv)) {
            dismiss()
        } else {
            if (CommonUtil.isFastDoubleClick()) {
                return
            }
            // Only commit submits. Any other view passed here does nothing once it gets past the
            // double-click check.
            if (v == findViewById<AutoTextView>(R.id.commitTv)) {
                resetPassword()
            }
        }
    }
}
