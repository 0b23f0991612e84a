/*
 * Dialog for binding a new phone number, using a token passed in from the caller. initViews styles
 * the views, sets input types and wires the send-code action and the two buttons. Sending a code
 * needs only a valid phone number. Commit also needs a valid code, and then calls bindNewPhone
 * with the token. Both requests go through ChangePhoneRepository and report results as toasts. The
 * dialog closes only on cancel or on a successful bind.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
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
 * 更换绑定手机号-绑定新手机弹框
 */
class MemberChangePhoneBindDialog(context: Context, private val token: String) : BaseDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_change_phone_bind
    }

    override fun initViews() {
        ShapeBuilder.create().radius(50f).solid(R.color.white).build(findViewById<AutoLinearLayout>(R.id.parentll))
        ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f).build(findViewById<AutoTextView>(R.id.cancelTv))
        ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f).build(findViewById<AutoTextView>(R.id.commitTv))

        val inputItemPhone: CommonInputItem = findViewById(R.id.inputItemPhone)
        CheckUtils.setupTypePhone(inputItemPhone.getEditText())

        val inputItemVerifyCode: CommonInputItem = findViewById(R.id.inputItemVerifyCode)
        CheckUtils.setupTypeVerificationCode(inputItemVerifyCode.getEditText())

        // The check lambda returns false on a fast repeat click or an invalid phone, and true
        // otherwise. The trailing lambda sends a code to the number read at that moment.
        inputItemVerifyCode.setVerifyCodeClickAction(check@{
            if (CommonUtil.isFastDoubleClick()) return@check false
            val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
            if (!CheckUtils.checkPhone(phone)) return@check false
            true
        }) { sendCode(findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()) }


        findViewById<AutoTextView>(R.id.cancelTv).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.commitTv).setOnClickListener(this)
    }

    /**
     * Created with the dialog and reused for every bind attempt. It is shown only while the bind
     * request is pending.
     */
    val loadingDialog = LoadingDialog(context).apply {
        setTitle("绑定中")
    }


    override fun onClick(v: View) {
        // Compares the clicked view against fresh findViewById lookups, so each branch matches its
        // button by identity.
        when (v) {
            findViewById<AutoTextView>(R.id.cancelTv) -> this@MemberChangePhoneBindDialog.dismiss()

            findViewById<AutoTextView>(R.id.commitTv) -> {
                // Checks run in order: repeat click, phone, then code. The first failure returns
                // without a request.
                if (CommonUtil.isFastDoubleClick()) return

                val phone = findViewById<CommonInputItem>(R.id.inputItemPhone).getInputContent()
                if (!CheckUtils.checkPhone(phone)) return

                val verifyCode = findViewById<CommonInputItem>(R.id.inputItemVerifyCode).getInputContent()
                if (!CheckUtils.checkVerifyCode(verifyCode)) return

                bindNewPhone(phone, verifyCode)
            }
        }
    }

    private fun sendCode(phone: String) {
        // SEND_CODE_BIND is passed as the code type. Each callback only toasts a non-empty
        // message, so an empty one shows nothing.
        ChangePhoneRepository.sendCode(phone, ChangePhoneRepository.SEND_CODE_BIND)
            .subscribe(object : BaseObserver<String>() {
                override fun onNext(msg: String) {
                    if (!TextUtils.isEmpty(msg)) ToastUtil.toastShort(msg)
                }

                override fun onError(e: Throwable) {
                    if (!TextUtils.isEmpty(e.message)) ToastUtil.toastShort(e.message)
                }
            })
    }

    private fun bindNewPhone(phone: String, verifyCode: String) {
        loadingDialog.show()
        ChangePhoneRepository.bindNewPhone(phone, verifyCode, token)
            .subscribe(object : BaseObserver<String>() {
                override fun onNext(msg: String) {
                    // On success the loading dialog is dismissed before this dialog.
                    loadingDialog.dismiss()
                    if (!TextUtils.isEmpty(msg)) ToastUtil.toastShort(msg)
                    this@MemberChangePhoneBindDialog.dismiss()
                }

                override fun onError(e: Throwable) {
                    // On error this dialog stays open with its inputs so the user can retry. The
                    // toast falls back to "绑定失败" when the error has no message.
                    if (!TextUtils.isEmpty(e.message)) ToastUtil.toastShort(e.message) else ToastUtil.toastShort("绑定失败")
                    loadingDialog.dismiss()
                }
            })
    }


}
