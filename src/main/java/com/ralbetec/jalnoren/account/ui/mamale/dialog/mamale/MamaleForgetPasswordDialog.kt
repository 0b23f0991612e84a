/*
 * Shows a forgot-password dialog where the user enters a phone number, requests a verification
 * code and sets a new password. initViews sizes and wires the views after the base dialog has
 * inflated the layout named by setContentViewResID. From then on, button taps go to onClick and
 * the keyboard Done action goes to the editor listener. Both read the fields' current text and
 * pass it to the inherited sendCode or three-argument resetPassword. changeCodeText is the
 * override through which the send-code text's enabled state and label get updated.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context
import android.graphics.Paint
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.ralbetec.jalnoren.account.ui.mamale.R
import com.ralbetec.jalnoren.account.ui.mamale.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.util.LayoutUtil

class MamaleForgetPasswordDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {
    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_mamale_forget_password
    }

    override fun initViews() {
        // When a Robust patch is set in changeQuickRedirect and it handles this method,
        // isSupported is true and the original body is skipped; the same guard opens every method
        // in these files.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "initViews()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Sets the title of the inherited loadingDialog once, before any request from this dialog
        // can start.
        loadingDialog.setTitle("\u8bf7\u7a0d\u540e")
        val etPassword = findViewById<EditText>(R.id.et_password)
        // Assigning filters replaces the whole array, so any length limit declared in the layout
        // XML no longer applies; only these two filters from EditTextInputFilterUtil remain.
        etPassword.filters = arrayOf<InputFilter>(EditTextInputFilterUtil.getLengthFilter(),
                EditTextInputFilterUtil.getTextTypeFilter())
        val tvSendVerify = findViewById<TextView>(R.id.tv_sendVerify)
        val paint = tvSendVerify.paint
        // OR-ing keeps whatever paint flags the view already has and only adds the underline.
        paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG //下划线
        // Size, padding and text size for each view are set in code through LayoutUtil; the button
        // row and its two buttons use adapterView4LL, and every other view here uses
        // adapterView4RL.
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
        // All three clickable texts share this dialog as their listener, and onClick tells them
        // apart by reference.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sendVerify).setOnClickListener(this)
        val cbNewPasswordEyeView = findViewById<CheckBox>(R.id.cb_newPassword_eye)
        // The eye checkbox is looked up with a safe call, so a layout without it simply gets no
        // show/hide toggle.
        cbNewPasswordEyeView?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                if (PatchProxy.proxy(arrayOf<Any?>(compoundButton, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, "onCheckedChanged(CompoundButton,boolean)", arrayOf<Class<*>>(CompoundButton::class.java, java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
                    return
                }
                // The selection is captured before the transformation method is swapped and
                // restored afterwards, so toggling visibility keeps the cursor where the user left
                // it.
                val selectionStart = findViewById<EditText>(R.id.et_password)!!.selectionStart
                val selectionEnd = findViewById<EditText>(R.id.et_password)!!.selectionEnd
                // Checked shows the password as plain text, and unchecked masks it again.
                if (isChecked) {
                    findViewById<EditText>(R.id.et_password)!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_password)!!.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.et_password)?.setSelection(selectionStart, selectionEnd)
            }
        })
        val etNewPasswordView = findViewById<EditText>(R.id.et_password)
        etNewPasswordView?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                val result = PatchProxy.proxy(arrayOf<Any?>(textView, actionId, keyEvent), this, changeQuickRedirect, false, "onEditorAction(TextView,int,KeyEvent)", arrayOf<Class<*>>(TextView::class.java, Integer.TYPE, KeyEvent::class.java), java.lang.Boolean.TYPE)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                // Done submits the same way the confirm button does. Returning false leaves the
                // action unconsumed, so the editor's default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    resetPassword()
                }
                return false
            }
        })
    }

    /**
     * Reads the three fields at call time. The three-argument overload takes the verification code
     * before the new password. Each !! throws if that field is missing from the layout.
     */
    private fun resetPassword() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "resetPassword()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        val phone = findViewById<EditText>(R.id.et_phone)!!
                .editableText.toString()
        val newPassword = findViewById<EditText>(R.id.et_password)!!
                .editableText.toString()
        val verify = findViewById<EditText>(R.id.et_verify)!!
                .editableText.toString()
        resetPassword(phone, verify, newPassword)
    }

    /**
     * 改变发送验证码按钮状态
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isEnabled) 1 else 0).toByte(), text), this, changeQuickRedirect, false, "changeCodeText(boolean,String)", arrayOf<Class<*>>(java.lang.Boolean.TYPE, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // A disabled view receives no clicks, so no new code can be requested through it until it
        // is enabled again.
        val tvSendVerifyView = findViewById<TextView>(R.id.tv_sendVerify)
        tvSendVerifyView.isEnabled = isEnabled
        tvSendVerifyView.text = text
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, "onClick(View)", arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // A tap that CommonUtil counts as a fast double click is dropped before any branch runs.
        if (CommonUtil.isFastDoubleClick()) return
        // The checks are separate ifs that each compare the view against a fresh lookup, so at
        // most one branch matches a given tap.
        if (v === findViewById<View>(R.id.tv_cancel)) {
            dismiss()
        }
        if (v === findViewById<View>(R.id.tv_sendVerify)) {
            val phone = findViewById<EditText>(R.id.et_phone)!!
                    .editableText.toString()
            // The code is requested for whatever phone text is present; no format check happens in
            // this dialog.
            sendCode(phone)
        }
        if (v === findViewById<View>(R.id.tv_confirm)) {
            resetPassword()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
