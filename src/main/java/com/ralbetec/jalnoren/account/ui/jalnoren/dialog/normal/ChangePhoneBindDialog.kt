/*
 * Binds a new phone number to an account: the user types a number, requests an SMS code, then
 * confirms with the code. A countdown timer drives the send-code link's text and enabled state. It
 * starts when a send is requested and stops if the request fails. Confirming shows a loading
 * dialog and sends the number, code and constructor token to ChangePhoneRepository. The dialog
 * closes only after the server reports success, so errors leave the form open for another try.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal

import android.content.Context
import android.graphics.Paint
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
import com.ralbetec.jalnoren.account.ui.jalnoren.utils.SendVerificationCodeTimer
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

class ChangePhoneBindDialog(context: Context, private val token: String) : BaseDialog(context),
    View.OnClickListener {


    /**
     * Each tick's callback looks up tv_sendVerify again and applies the enabled state and label
     * supplied by the timer.
     */
    var codeTimer: SendVerificationCodeTimer =
        SendVerificationCodeTimer(object : SendVerificationCodeTimer.Callback {
            override fun changeCodeText(isEnabled: Boolean, text: String) {
                findViewById<AutoTextView>(R.id.tv_sendVerify).isEnabled = isEnabled
                findViewById<AutoTextView>(R.id.tv_sendVerify).text = text;
            }
        })

    /**
     * Created with the dialog and reused on every bind attempt; shown in bindNewPhone and
     * dismissed on both success and error.
     */
    val loadingDialog: LoadingDialog = LoadingDialog(context).apply { setTitle("绑定中") }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_change_phone_bind
    }

    override fun initViews() {
        //验证码
        val tv = findViewById<AutoTextView>(R.id.tv_sendVerify)
        // The assignment leaves the underline flag as the only flag on this paint.
        tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == findViewById<AutoTextView>(R.id.tv_cancel)) {
            dismiss()
        } else {
            // Throttles repeat taps on confirm and send-code only, because cancel was already
            // handled above.
            if (CommonUtil.isFastDoubleClick()) {
                return
            }
            if (v == findViewById<AutoTextView>(R.id.tv_confirm)) {
                val phone = findViewById<AutoEditText>(R.id.et_phone)
                    .getText().toString()
                // An invalid number stops here; nothing is sent and no countdown starts.
                if (!CheckUtils.checkPhone(phone)) {
                    return
                }
                val smsCode: String = findViewById<AutoEditText>(R.id.et_code)
                    .getText().toString()
                // The code is checked only after the phone, so a bad number is caught first.
                if (!CheckUtils.checkVerifyCode(smsCode)) {
                    return
                }
                bindNewPhone(phone, smsCode)
            } else if (v == findViewById<AutoTextView>(R.id.tv_sendVerify)) {
                val phone = findViewById<AutoEditText>(R.id.et_phone)
                    .getText().toString()
                if (!CheckUtils.checkPhone(phone)) {
                    return
                }
                sendCode(phone)
            }
        }
    }

    /**
     * 发送短信
     */
    private fun sendCode(phone: String) {
        // The countdown starts before the request is made, so the link changes as soon as it is
        // tapped.
        codeTimer.start()
        ChangePhoneRepository.sendCode(phone, ChangePhoneRepository.SEND_CODE_BIND)
            .subscribe(object : BaseObserver<String>() {
                override fun onNext(data: String) {
                    // Shows the server's message only when it is non-empty.
                    if (!TextUtils.isEmpty(data)) {
                        ToastUtil.toastShort(data)
                    }
                }

                override fun onError(e: Throwable) {
                    // Stops the countdown on failure so the user can request the code again.
                    codeTimer.stop()
                    if (!TextUtils.isEmpty(e.message)) {
                        ToastUtil.toastShort(e.message)
                    }
                }
            })
    }

    //绑定新手机号
    private fun bindNewPhone(phone: String, smsCode: String) {
        // Shown before the request; each result path below dismisses it.
        loadingDialog.show()
        ChangePhoneRepository.bindNewPhone(phone, smsCode, token)
            .subscribe(object : BaseObserver<String>() {
                override fun onNext(data: String) {
                    loadingDialog.dismiss()
                    if (!TextUtils.isEmpty(data)) {
                        ToastUtil.toastShort(data)
                    }
                    // Closes the dialog only after a successful bind.
                    dismiss()
                }

                override fun onError(e: Throwable) {
                    if (!TextUtils.isEmpty(e.message)) {
                        ToastUtil.toastShort(e.message)
                    } else {
                        // Falls back to a fixed message when the error carries no text.
                        ToastUtil.toastShort("绑定失败")
                    }
                    // The bind dialog itself stays open, keeping the number and code for a retry.
                    loadingDialog.dismiss()
                }
            })
    }
}
