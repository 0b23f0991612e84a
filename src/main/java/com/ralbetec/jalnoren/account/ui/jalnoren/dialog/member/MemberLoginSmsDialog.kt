/*
 * Dialog for logging in with phone number and SMS verification code, gated on an agreement
 * checkbox. initViews styles the views, underlines the two agreement links, sets input types,
 * wires the verify-code button and registers this class as click listener for six views; onClick
 * then routes the taps. The checkbox state lives in isAgreed and is flipped on each tap of
 * agreeCheckIv, which also swaps its image. The commit button refuses to log in until isAgreed is
 * true. Cancel and the checkbox skip the fast double-click check that guards every other tap.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.view.CommonInputItem
import com.ralbetec.jalnoren.account.ui.jalnoren.view.CommonTitleHead
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Description: 短信验证登录
 */
class MemberLoginSmsDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    /**
     * Starts false for each new dialog, so until the checkbox is tapped, commit only shows the
     * privacy tips.
     */
    var isAgreed: Boolean = false

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_login_sms
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        ShapeBuilder.create()
                .radius(50f)
                .solid(R.color.white)
                .build(findViewById<AutoLinearLayout>(R.id.parentll))

        LayoutUtil.setViewPadding(findViewById<ImageView>(R.id.agreeCheckIv), 5f, 5f, 5f, 5f)
        findViewById<AutoTextView>(R.id.privacyAgreementTv).apply{
            // OR-ing the underline flag into paint.flags keeps the paint's other flags set.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
            LayoutUtil.setViewPadding(this,15f,0f,15f,15f)
        }
        findViewById<AutoTextView>(R.id.userAgreementTv).apply{
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
            LayoutUtil.setViewPadding(this,15f,0f,15f,15f)
        }

        val inputPhone = findViewById<CommonInputItem>(R.id.inputItemPhone)
        CheckUtils.setupTypePhone(inputPhone.editText)
        val inputVerifyCode = findViewById<CommonInputItem>(R.id.inputItemVerifyCode)
        CheckUtils.setupTypeVerificationCode(inputVerifyCode.editText)
        // The first lambda returns false on a fast repeat tap, and otherwise returns the result of
        // CheckUtils.checkPhone on the phone field. The second lambda reads the phone again and
        // passes it to sendCode. Both read the field when they are invoked, not when initViews
        // runs.
        inputVerifyCode.setVerifyCodeClickAction(
                {
                    if (CommonUtil.isFastDoubleClick()) {
                        return@setVerifyCodeClickAction false
                    }
                    val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).inputContent
                    return@setVerifyCodeClickAction CheckUtils.checkPhone(phone)
                },
                {
                    val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).inputContent
                    sendCode(phone)
                }
        )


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

        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
        findViewById<ImageView>(R.id.agreeCheckIv).setOnClickListener(this)
        findViewById<CommonTitleHead>(R.id.titleHeadSecret).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.userAgreementTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.privacyAgreementTv).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when (v) {
            findViewById<AutoTextView>(R.id.cancelTv) -> {
                dismiss()
            }
            findViewById<ImageView>(R.id.agreeCheckIv) -> {
                // Each tap flips the flag and the image together, so the icon tracks isAgreed.
                // Going from false to true shows the check icon; going from true to false shows
                // the normal one.
                isAgreed = !isAgreed
                val resID = if (isAgreed) {
                    R.mipmap.account_ic_agree_check
                } else {
                    R.mipmap.account_ic_agree_normal
                }
                findViewById<ImageView>(R.id.agreeCheckIv).setImageResource(resID)
            }
            else -> {
                if (CommonUtil.isFastDoubleClick()) {
                    return
                }
                when (v) {
                    // Switches to password login through the inherited showLogin.
                    findViewById<CommonTitleHead>(R.id.titleHeadSecret) -> {
                        showLogin()
                    }
                    findViewById<AutoTextView>(R.id.commitTv) -> {
                        // Without agreement, the tips are shown and the method returns before
                        // either field is read.
                        if (!isAgreed) {
                            showPrivacyPolicyTips()
                            return
                        }
                        val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).inputContent
                        val code = findViewById<CommonInputItem>(R.id.inputItemVerifyCode).inputContent
                        smsLogin(phone, code)
                    }
                    findViewById<AutoTextView>(R.id.privacyAgreementTv) -> {
                        // callback is accessed with a safe call, so when it is null these links do
                        // nothing.
                        AccountHelper.callback?.toPrivacyAgreementV()
                    }
                    findViewById<AutoTextView>(R.id.userAgreementTv) -> {
                        AccountHelper.callback?.toUserAgreementV()
                    }
                }
            }
        }
    }
}
