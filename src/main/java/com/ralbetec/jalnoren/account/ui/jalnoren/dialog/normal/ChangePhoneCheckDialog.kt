/*
 * Shows the account's current phone number and verifies a code sent to it before the number can be
 * changed. Tapping the send button starts codeTimer and requests a code. Confirm checks the typed
 * code. If the check returns a non-empty string, ChangePhoneBindDialog opens with that string and
 * this dialog closes. The displayed phone text is the single source of the number used by both
 * requests.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal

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
import com.ralbetec.jalnoren.account.ui.jalnoren.utils.SendVerificationCodeTimer
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

class ChangePhoneCheckDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    /**
     * Shown for the duration of checkCode and dismissed in both its success and error paths, so it
     * never outlives the request.
     */
    val loadingDialog: LoadingDialog = LoadingDialog(context).apply { setTitle("请稍后") }

    /**
     * The callback writes both the enabled state and the label into the send button, so the timer
     * alone controls whether another code can be requested.
     */
    var codeTimer = SendVerificationCodeTimer(object : SendVerificationCodeTimer.Callback {
        override fun changeCodeText(isEnabled: Boolean, text: String) {
            val sendCode = findViewById<AutoTextView>(R.id.tv_send_code)
            sendCode.isEnabled = isEnabled
            sendCode.text = text
        }
    })

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_change_phone_check
    }

    override fun initViews() {
        // With no user info the field is empty. onClick reads this same text back, so the number
        // shown is exactly the number sent and checked.
        findViewById<AutoTextView>(R.id.tv_phone).text = (AccountRepository.userInfo?.phone ?: "")
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_send_code).setOnClickListener(this)
    }

    /**
     * Cancel is tested before the fast double-click guard, so it always dismisses; only the
     * confirm and send buttons are throttled.
     */
    override fun onClick(v: View) {
        if (v == findViewById<AutoTextView>(R.id.tv_cancel)) {
            dismiss()
        } else {
            if (CommonUtil.isFastDoubleClick()) return

            if (v == findViewById<AutoTextView>(R.id.tv_confirm)) {
                var phone = findViewById<AutoTextView>(R.id.tv_phone).text.toString()
                var text = findViewById<AutoEditText>(R.id.et_code).text.toString()
                // A code rejected by CheckUtils stops here without any request or loading dialog.
                if (!CheckUtils.checkVerifyCode(text)){
                    return
                }
                // 校验验证码
                checkCode(phone, text)
            } else if (v == findViewById<AutoTextView>(R.id.tv_send_code)) {
                var phone = findViewById<AutoTextView>(R.id.tv_phone).text.toString()
                if (!CheckUtils.checkPhone(phone)) {
                    return
                }
                // 发送验证码
                sendCode(phone)
            }
        }
    }

    private fun sendCode(phone: String) {
        // The timer starts before the request is subscribed, so the button is locked at once;
        // onError stops it so the user can try again.
        codeTimer.start()

        ChangePhoneRepository.sendCode(phone, ChangePhoneRepository.SEND_CODE_CHECK)
                .subscribe(object : BaseObserver<String>() {
                    override fun onNext(msg: String) {
                        // An empty success message produces no toast.
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtil.toastShort(msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        codeTimer.stop()
                        if(!TextUtils.isEmpty(e.message)){
                            ToastUtil.toastShort(e.message)
                        }
                    }
                })
    }

    private fun checkCode(phone: String, code: String) {
        loadingDialog.show()

        ChangePhoneRepository.checkCode(phone, code)
                .subscribe(object : BaseObserver<String>() {
                    override fun onNext(t: String) {
                        loadingDialog.dismiss()
                        // An empty result only hides the loading dialog and leaves this dialog
                        // open with no message shown.
                        if (!TextUtils.isEmpty(t)){
                            ChangePhoneBindDialog(context, t).show()
                            // The next dialog is shown before this one is dismissed, using this
                            // dialog's context.
                            dismiss()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // If the error carries no message, the fixed fallback toast is shown
                        // instead, so a failure is never silent.
                        if(!TextUtils.isEmpty(e.message)){
                            ToastUtil.toastShort(e.message)
                        }else{
                            ToastUtil.toastShort("校验失败")
                        }
                        loadingDialog.dismiss()
                    }
                })
    }
}
