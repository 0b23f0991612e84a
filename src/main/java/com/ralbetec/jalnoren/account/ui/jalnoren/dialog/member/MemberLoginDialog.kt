/*
 * Dialog for logging in with phone number and password. initViews styles the card and buttons,
 * sets input types on the phone and password fields, and wires up click handling; onClick then
 * routes each tap. Cancel dismisses the dialog. The title head switches to SMS login. The commit
 * button reads both fields at tap time and passes them to the inherited login. The forget-secret
 * action opens the forgotten-password flow. Every tap except cancel must first pass a fast
 * double-click check.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.account.core.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.view.CommonInputItem
import com.ralbetec.jalnoren.account.ui.jalnoren.view.CommonTitleHead
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Description: 用户密码登录
 */
class MemberLoginDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_login
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        ShapeBuilder.create()
                .radius(50f)
                .solid(R.color.white)
                .build(findViewById<AutoLinearLayout>(R.id.parentll))

        val inputPhone = findViewById<CommonInputItem>(R.id.inputItemPhone)
        CheckUtils.setupTypePhone(inputPhone.editText)

        val cancelTv = findViewById<AutoTextView>(R.id.cancelTv)
        ShapeBuilder.create()
                .solid(R.color.account_dialog_cancle_bg)
                .radius(53f)
                .build(cancelTv)

        val commitTv = findViewById<AutoTextView>(R.id.commitTv)
        ShapeBuilder.create()
                .solid(R.color.account_dialog_commit_bg)
                .radius(53f)
                .build(commitTv)

        val inputForgetSecret = findViewById<CommonInputItem>(R.id.inputItemForgetSecret)
        CheckUtils.setInputTypePassword(inputForgetSecret.editText)
        // The forget-secret action uses the same fast double-click guard as onClick and returns
        // early from the lambda on a rapid repeat tap.
        inputForgetSecret.setForgetSecretClickAction {
            if (CommonUtil.isFastDoubleClick()) {
                return@setForgetSecretClickAction
            }
            showForgetPassword()
        }

        // Only these three views use this class as their click listener, so onClick only sees
        // cancelTv, commitTv or titleHeadPhone.
        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
        findViewById<CommonTitleHead>(R.id.titleHeadPhone).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when (v) {
            // Cancel is matched before the double-click check, so it dismisses the dialog even on
            // rapid repeated taps.
            findViewById<AutoTextView>(R.id.cancelTv) -> {
                dismiss()
            }
            else -> {
                if (CommonUtil.isFastDoubleClick()) {
                    return
                }
                when (v) {
                    findViewById<CommonTitleHead>(R.id.titleHeadPhone) -> {
                        showSmsLogin()
                    }
                    findViewById<AutoTextView>(R.id.commitTv) -> {
                        // Both fields are read on each tap, so the values sent are whatever is
                        // typed at that moment. No validation of them happens here.
                        val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).inputContent
                        val secret = findViewById<CommonInputItem>(R.id.inputItemForgetSecret).inputContent
                        login(phone, secret)
                    }
                }
            }
        }
    }
}
