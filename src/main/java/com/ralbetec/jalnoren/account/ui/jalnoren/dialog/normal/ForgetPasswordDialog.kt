/*
 * Collects a phone number, a verification code and a new password, then resets the password.
 * Sending the code and the reset request go through BaseLoginDialog's sendCode and resetPassword.
 * BaseLoginDialog also supplies loadingDialog. initViews sets every view's size, margins, padding
 * and text size in code through LayoutUtil, then attaches the listeners. The reset runs from the
 * confirm button or from the keyboard's done action on the password field, and both paths read the
 * same three fields. changeCodeText overrides the base callback so the send link's state and label
 * follow the base class's countdown.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal

import android.content.Context
import android.graphics.Paint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.util.LayoutUtil

class ForgetPasswordDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_forget_password
    }

    override fun initViews() {
        // loadingDialog is inherited from BaseLoginDialog, so only its title is set here.
        loadingDialog.setTitle("请稍后")
        // Assigning a new array replaces any filters declared in the layout, leaving only the
        // length and text-type filters.
        findViewById<EditText>(R.id.et_password).filters = arrayOf(EditTextInputFilterUtil.getLengthFilter(), EditTextInputFilterUtil.getTextTypeFilter())
        val paint = findViewById<TextView>(R.id.tv_sendVerify).paint
        // The flags are assigned rather than combined, so UNDERLINE_TEXT_FLAG becomes the only
        // flag set on this paint.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG

        //主体布局
        LayoutUtil.adapterView4RL(findViewById(R.id.lay_forget_password), 1000f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.lay_forget_password), 60f, 60f, 60f, 60f)
        //手机号码
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_phoneName), 0f, 110f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_phoneName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_phone), 0f, 110f, 30f, 0f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.et_phone), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.et_phone), 40)
        //验证码
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_verifyName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_verifyName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_verify), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.et_verify), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.et_verify), 40)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_sendVerify), 0f, 110f, 0f, 40f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_sendVerify), 36)
        // 新密码
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_passwordName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_passwordName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_password), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.et_password), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.et_password), 40)
        // The eye checkbox gets equal width and height values, 62f each, and sits beside the
        // password field.
        LayoutUtil.adapterView4RL(findViewById<CheckBox>(R.id.cb_newPassword_eye), 62f, 62f, 0f, 64f, 30f, 0f)

        //button
        LayoutUtil.adapterView4LL(findViewById(R.id.lay_forget_password_btn), 0f, 0f, 0f, 64f, 0f, 0f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_cancel), 310f, 106f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_confirm), 50)

        //事件
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sendVerify).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_newPassword_eye)?.setOnCheckedChangeListener { buttonView, isChecked -> //SHOW PASSWORD 显示密码
            var index = findViewById<EditText>(R.id.et_password).selectionStart
            var end = findViewById<EditText>(R.id.et_password).selectionEnd
            if (isChecked) {
                findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //HIDE PASSWORD 隐藏密码
                findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            //CHANGE TO ORIGIN 返回原位
            findViewById<EditText>(R.id.et_password)?.setSelection(index, end)

        }
        findViewById<EditText>(R.id.et_password)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only IME_ACTION_DONE triggers the reset. Returning false reports the action as
                // unhandled, so the system's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    resetPassword()
                }
                return false
            }
        })

    }

    /**
     * No validation happens here. The raw texts go to the base resetPassword in the order phone,
     * code, password, which differs from the order they are read.
     */
    private fun resetPassword() {
        var phone = findViewById<EditText>(R.id.et_phone).editableText.toString()
        var password = findViewById<EditText>(R.id.et_password).editableText.toString()
        var smsCode = findViewById<EditText>(R.id.et_verify).editableText.toString()
        resetPassword(phone, smsCode, password)
    }

    override fun changeCodeText(isEnable: Boolean, text: String) {
        // apply sets the enabled state and returns the same view, whose text is then assigned the
        // countdown label.
        findViewById<TextView>(R.id.tv_sendVerify).apply {
            isEnabled = isEnable
        }.text = text
    }

    /**
     * Cancel skips the double-click guard and always dismisses. Send and confirm are ignored when
     * tapped in quick succession.
     */
    override fun onClick(v: View) {
        if (v == findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        } else {
            if (CommonUtil.isFastDoubleClick()) return
            if (v == findViewById<TextView>(R.id.tv_sendVerify)) {
                // 发送验证码
                sendCode(findViewById<EditText>(R.id.et_phone).editableText.toString())
            } else if (v == findViewById<TextView>(R.id.tv_confirm)) {
                resetPassword()
            }
        }
    }

}
