/*
 * Builds a dialog for setting a password from a phone number and a verification code, on top of
 * BaseLoginDialog. initViews styles and sizes the views, wires the cancel, confirm and send-code
 * taps, and pre-fills the phone field from the account when user info exists. Sending a code
 * passes the typed phone to the inherited sendCode, and changeCodeText is the override through
 * which the send button's enabled state and label are changed. Confirm and the keyboard's Done
 * action both read phone, code and password from the fields and call the inherited three-argument
 * resetPassword.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog

import android.content.Context
import android.graphics.Paint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.superdo.magina.autolayout.util.LayoutUtil

class SetupPasswordDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {
    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_setup_password
    }

    override fun initViews() {
        // Only the password field gets the length and character-type filters; phone and code are
        // taken unfiltered.
        findViewById<EditText>(R.id.et_password).filters = arrayOf(
            EditTextInputFilterUtil.getLengthFilter(),
            EditTextInputFilterUtil.getTextTypeFilter()
        )

        //下划线
        val phonePaint = findViewById<EditText>(R.id.et_phone).paint
        // Assigning flags replaces the paint's whole flag set with just the underline flag instead
        // of adding it to the existing ones.
        phonePaint.flags = Paint.UNDERLINE_TEXT_FLAG
        val verifyPaint =
            findViewById<TextView>(R.id.tv_sendVerify).paint
        verifyPaint.flags = Paint.UNDERLINE_TEXT_FLAG

        //自适应参数
        LayoutUtil.adapterView4RL(findViewById(R.id.lay_forget_password), 1000f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.lay_forget_password), 60f, 60f, 60f, 60f)
        LayoutUtil.adapterView4RL(findViewById(R.id.tv_phoneName), 0f, 110f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_phoneName), 40)
        LayoutUtil.adapterView4RL(findViewById(R.id.et_phone), 0f, 110f, 30f, 0f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.et_phone), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.et_phone), 40)

        LayoutUtil.adapterView4RL(findViewById(R.id.tv_verifyName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_verifyName), 40)
        LayoutUtil.adapterView4RL(findViewById(R.id.et_verify), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.et_verify), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.et_verify), 40)
        LayoutUtil.adapterView4RL(findViewById(R.id.tv_sendVerify), 0f, 110f, 0f, 40f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_sendVerify), 36)

        LayoutUtil.adapterView4RL(findViewById(R.id.tv_passwordName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_passwordName), 40)
        LayoutUtil.adapterView4RL(findViewById(R.id.et_password), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.et_password), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.et_password), 40)

        LayoutUtil.adapterView4RL(findViewById(R.id.cb_newPassword_eye), 62f, 62f, 0f, 64f, 30f, 0f)
        LayoutUtil.adapterView4LL(findViewById(R.id.lay_forget_password_btn), 0f, 0f, 0f, 64f, 0f, 0f)
        LayoutUtil.adapterView4LL(findViewById(R.id.tv_cancel), 310f, 106f)
        LayoutUtil.adapterView4LL(findViewById(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_confirm), 50)
        // Only cancel, confirm and the send-code text share this listener; no container view is
        // registered here.
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<View>(R.id.tv_sendVerify).setOnClickListener(this)


        val newEye = findViewById<CheckBox>(R.id.cb_newPassword_eye)
        newEye.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
                // The selection is saved before the transformation method changes and restored
                // after, since swapping it can reset the caret; checked shows the password
                // plainly, unchecked masks it.
                val selectionStart = findViewById<EditText>(R.id.et_password).selectionStart
                val selectionEnd = findViewById<EditText>(R.id.et_password).selectionEnd
                if (b) {
                    findViewById<EditText>(R.id.et_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_password).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.et_password).setSelection(selectionStart, selectionEnd)
            }
        })

        // Done submits the reset without the double-click guard; returning false keeps the action
        // unconsumed so default handling still runs.
        findViewById<EditText>(R.id.et_password).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                resetPassword()
            }
            false
        }

        // Pre-filling only happens when user info exists; the field stays editable, so the phone
        // actually sent is whatever it holds at submit time.
        val userInfo = Account.getAccountControl().userInfo
        if (userInfo != null) {
            findViewById<EditText>(R.id.et_phone).setText(userInfo.phone)
        }
    }

    /**
     * This override sets both whether the send-code text can be tapped and what it reads, so the
     * enabled state and the label change together.
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<TextView>(R.id.tv_sendVerify).let {
            it.isEnabled = isEnabled
            it.text = text
        }
    }

    private fun resetPassword() {
        // Values are read in phone, password, code order but passed as phone, code, password; each
        // is sent as typed, empty strings included.
        val phone = findViewById<EditText>(R.id.et_phone).editableText.toString()
        val password = findViewById<EditText>(R.id.et_password).editableText.toString()
        val code = findViewById<EditText>(R.id.et_verify).editableText.toString()
        resetPassword(phone, code, password)
    }


    override fun onClick(v: View?) {
        // Fast repeated taps are ignored, which also keeps a double tap on send-code from calling
        // sendCode twice.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        if (v == findViewById<View>(R.id.tv_cancel)) {
            dismiss()
        } else if (v == findViewById<View>(R.id.tv_sendVerify)) {
            // sendCode gets the phone currently typed in the field, which may differ from the
            // pre-filled account value.
            val phone = findViewById<EditText>(R.id.et_phone).editableText.toString()
            sendCode(phone)
        } else if (v == findViewById<View>(R.id.tv_confirm)) {
            // Confirm runs the same resetPassword path as the keyboard Done action.
            resetPassword()
        }
    }

}
