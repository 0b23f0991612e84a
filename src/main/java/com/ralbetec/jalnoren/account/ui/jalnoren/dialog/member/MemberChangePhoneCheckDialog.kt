/*
 * Verifies the signed-in member's identity before the bound phone is changed. The dialog shows the
 * stored phone number read-only, sends a code to that number, and on submit passes the phone and
 * code to ChangePhoneRepository.checkCode. A non-empty token from that check opens
 * MemberChangePhoneBindDialog with the token and closes this dialog; errors are shown as toasts.
 * The send-code tap and the submit tap both drop rapid repeats through
 * CommonUtil.isFastDoubleClick, but cancel does not.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.repository.AccountRepository
import com.ralbetec.jalnoren.account.core.repository.ChangePhoneRepository
import com.ralbetec.jalnoren.account.core.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.view.CommonInputItem
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 更换绑定时 校验身份 弹窗
 */
class MemberChangePhoneCheckDialog(context: Context) : BaseDialog(context),
    View.OnClickListener {

    /**
     * Built once, when the dialog is constructed. checkCode shows it before the request and
     * dismisses it on both the success path and the error path.
     */
    val loadingDialog = LoadingDialog(context).apply {
        setTitle("请稍后")
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_change_phone_check
    }

    override fun initViews() {
        // The container gets radius 50, while the two buttons below use 53, each with its own
        // colour resource.
        ShapeBuilder.create().radius(50f).solid(R.color.white)
            .build(findViewById<AutoLinearLayout>(R.id.parentll))

        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.cancelTv))

        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f)
            .build(findViewById<AutoTextView>(R.id.commitTv))

        val inputItemPhone = findViewById<CommonInputItem>(R.id.inputItemPhone)
        inputItemPhone.setBackground(null)
        // The phone comes from AccountRepository.userInfo and becomes an empty string when there
        // is no user info or no phone. Disabling the field keeps the user from editing the number
        // being verified.
        findViewById<CommonInputItem>(R.id.inputItemPhone).getEditText().apply {
            val userInfo = AccountRepository.userInfo
            val phone = userInfo?.phone ?: ""
            this.setText(phone)
            isEnabled =false
        }

        // There is no phone format check here, unlike the forget-password dialog. The number
        // always comes from the disabled, prefilled field.
        inputItemPhone.setVerifyCodeClickAction({
            //快速双击时不发送
            return@setVerifyCodeClickAction !CommonUtil.isFastDoubleClick()
        }, {
            // Read at tap time. Because the field is disabled, this is the prefilled phone, or an
            // empty string if none was stored.
            val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
            sendCode(phone)
        })


        val inputItemVerifyCode = findViewById<CommonInputItem>(R.id.inputItemVerifyCode)
        CheckUtils.setupTypeVerificationCode(inputItemVerifyCode.getEditText())

        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)

        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Views are matched against fresh findViewById lookups. Cancel is tested before the
        // double-click guard, so it closes the dialog even on a quick second tap.
        when (v) {
            findViewById<AutoTextView>(R.id.cancelTv) -> {
                dismiss()
            }
            else -> {
                if (CommonUtil.isFastDoubleClick()) {
                    return
                }
                when (v) {
                    findViewById<AutoTextView>(R.id.commitTv) -> {
                        val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
                        val verifyCode =
                            findViewById<CommonInputItem>(R.id.inputItemVerifyCode).getInputContent()
                        // If CheckUtils.checkVerifyCode rejects the code, no request is made and
                        // the dialog stays open.
                        if (!CheckUtils.checkVerifyCode(verifyCode)) {
                            return
                        }
                        checkCode(phone, verifyCode)
                    }
                }
            }
        }
    }

    private fun sendCode(phone: String) {
        // A fixed string constant is sent with the phone on every request. No loading dialog is
        // shown for this call.
        ChangePhoneRepository.sendCode(phone, "6c199021d6f62017bd933280bb0e9424")
            .subscribe(object : BaseObserver<String>() {
                override fun onNext(msg: String) {
                    // Empty server messages are skipped so that no blank toast appears.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.toastShort(msg)
                    }
                }

                override fun onError(e: Throwable) {
                    if (!TextUtils.isEmpty(e.message)) {
                        ToastUtil.toastShort(e.message)
                    }
                }
            })
    }

    private fun checkCode(phone: String, code: String) {
        loadingDialog.show()
        ChangePhoneRepository.checkCode(phone, code)
            .subscribe(object : BaseObserver<String>() {
                override fun onNext(token: String) {
                    loadingDialog.dismiss()
                    // An empty token dismisses the loading dialog but leaves this dialog open with
                    // no message.
                    if (!TextUtils.isEmpty(token)) {
                        //跳转绑定手机页面
                        MemberChangePhoneBindDialog(context, token).show()
                        // The bind dialog is shown first, then this one closes, so the flow moves
                        // on to binding with the token.
                        dismiss()
                    }
                }

                override fun onError(e: Throwable) {
                    if (!TextUtils.isEmpty(e.message)) {
                        ToastUtil.toastShort(e.message)
                    } else {
                        // Fallback text for errors that carry no message.
                        ToastUtil.toastShort("校验失败")
                    }
                    loadingDialog.dismiss()
                }
            })
    }

}
