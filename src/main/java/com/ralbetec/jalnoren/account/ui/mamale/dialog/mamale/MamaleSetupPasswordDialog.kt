/*
 * Sets a password for the signed-in account's phone number. The number is shown from the stored
 * user info, and the eye checkbox toggles whether the password is visible. Confirm reads the
 * number back from its label, stops if either the phone or the password fails CheckUtils, and
 * calls bindPassword. A loading dialog covers the request, and it is dismissed on success and on
 * error alike.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyAccountRepository
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyLoginRepository
import com.ralbetec.jalnoren.account.core.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.ui.mamale.R

/**
 * 乐园设置密码：为当前帐号手机号设置密码，成功后用新密码重新登录
 */
class MamaleSetupPasswordDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private val loadingDialog = LoadingDialog(context)

    override fun setContentViewResID(): Int = R.layout.account_dialog_mamale_setup_password

    override fun initViews() {
        // With no user info, the label is empty. That empty value is the phone number that confirm
        // later checks.
        findViewById<TextView>(R.id.tv_phone).text = LyAccountRepository.getUserInfo()?.phone ?: ""
        // When checked, the password shows as plain text. When unchecked, it is masked again.
        findViewById<CheckBox>(R.id.cb_newPassword_eye).setOnCheckedChangeListener { _, isChecked ->
            findViewById<EditText>(R.id.et_password).transformationMethod =
                if (isChecked) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        // Cancel returns before the phone or password is read, so it skips all checks.
        if (v.id == R.id.tv_cancel) {
            dismiss()
            return
        }
        val phone = findViewById<TextView>(R.id.tv_phone).text.toString()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        // If either check fails, no request is made and the dialog stays open.
        if (!CheckUtils.checkPhone(phone) || !CheckUtils.checkPassword(password)) {
            return
        }
        // The loading dialog is shown before subscribing, and each of the two callbacks below
        // dismisses it.
        loadingDialog.show()
        LyLoginRepository.bindPassword(phone, password).subscribe(object : BaseObserver<String>() {
            override fun onNext(t: String) {
                loadingDialog.dismiss()
                // The server's returned string is shown as the success message, and only then does
                // the dialog close.
                ToastUtil.showToastShort(t)
                dismiss()
            }

            override fun onError(e: Throwable) {
                loadingDialog.dismiss()
                // An error with no message falls back to a fixed failure text. The dialog stays
                // open so the user can try again.
                ToastUtil.showToastShort(if (TextUtils.isEmpty(e.message)) "设置密码失败" else e.message)
            }
        })
    }
}
