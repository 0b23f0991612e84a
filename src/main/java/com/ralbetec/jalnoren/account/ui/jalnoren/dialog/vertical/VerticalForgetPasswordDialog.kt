/*
 * Collects a phone number, a password and an SMS code for a password reset. The send link reads
 * the phone field when it is tapped, so the code goes to whatever number is typed at that moment.
 * Confirm reads all three fields again before handing them to the base resetPassword. An optional
 * checkbox switches the password field between masked and plain display.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.vertical

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 填写忘记密码信息 Dialog
 */
class VerticalForgetPasswordDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_vertical_forget_password
    }

    override fun initViews() {
        loadingDialog.setTitle("请稍后")

        val etPassword = findViewById<AutoEditText>(R.id.et_password)
        // Assigning the array replaces any filters declared in the layout, so every limit this
        // field needs must be listed here.
        etPassword.filters = arrayOf(
            EditTextInputFilterUtil.getLengthFilter(),
            EditTextInputFilterUtil.getTextTypeFilter()
        )

        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)

        // Because of the ?.let, a layout without this checkbox gets no show-password toggle, and
        // nothing fails.
        findViewById<CheckBox>(R.id.cb_newPassword_eye)?.let { view ->
            view.setOnCheckedChangeListener { _, isChecked ->
                val startSelection = etPassword.selectionStart
                val endSelection = etPassword.selectionEnd
                if (isChecked) {
                    etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Swapping the transformation method can move the cursor, so the range saved
                // before the swap is put back and the caret stays where the user left it.
                etPassword?.setSelection(startSelection, endSelection)
            }
        }
    }

    /**
     * Reads the fields when confirm is tapped and passes them as phone, code and password. The
     * value named oldPassword is the et_password text, the same field the filters and toggle act
     * on.
     */
    private fun resetPassword() {
        val etPhone = findViewById<AutoEditText>(R.id.et_phone)
        val phone = etPhone.editableText.toString()
        val etPassword = findViewById<AutoEditText>(R.id.et_password)
        val oldPassword = etPassword.editableText.toString()
        val etVerify = findViewById<AutoEditText>(R.id.et_verify)
        val verify = etVerify.editableText.toString()

        resetPassword(phone, verify, oldPassword)
    }

    override fun changeCodeText(isEnabled: Boolean, text: String) {
        val tvSendVerify = findViewById<AutoTextView>(R.id.tv_sendVerify)
        tvSendVerify.isEnabled = isEnabled
        tvSendVerify.text = text
    }

    override fun onClick(view: View?) {
        // Cancel is checked before the double-click guard, so dismissing is never throttled, while
        // sending and confirming are.
        if (view == findViewById<AutoTextView>(R.id.tv_cancel)) {
            dismiss()
        } else {
            if (CommonUtil.isFastDoubleClick()) {
                return
            }
            if (view == findViewById<AutoTextView>(R.id.tv_sendVerify)) {
                val etPhone = findViewById<AutoEditText>(R.id.et_phone)
                // The number is not checked here, so an empty field reaches sendCode as an empty
                // string.
                sendCode(etPhone.editableText.toString())
            } else if (view == findViewById<AutoTextView>(R.id.tv_confirm)) {
                resetPassword()
            }
        }
    }
}
