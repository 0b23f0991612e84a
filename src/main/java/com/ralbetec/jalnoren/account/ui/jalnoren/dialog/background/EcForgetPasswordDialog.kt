/*
 * Builds the forgot-password dialog on top of BaseLoginDialog. initViews sizes every view through
 * LayoutUtil, limits what the new-password field accepts, and wires the click and keyboard
 * handlers. The send-code link hands the typed phone number to sendCode. The confirm button and
 * the keyboard Done key both go through the private resetPassword, which reads phone, code and new
 * password and passes them to the inherited three-argument resetPassword. The changeCodeText
 * override lets callers of the base hook set the send-code link's enabled state and label.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.background

import android.content.Context
import android.graphics.Paint
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 忘记密码对话框
 */
class EcForgetPasswordDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID() = R.layout.account_dialog_ec_forget_password

    /**
     * Must run after the layout from setContentViewResID is in place, since every step looks views
     * up by id and dereferences them.
     */
    override fun initViews() {
        loadingDialog.setTitle("请稍后")

        //设置密码输入框的长度和字符类型过滤
        val etPassword = findViewById<EditText>(R.id.et_password)
        // Assigning filters replaces any filters the field already had, including a length limit
        // declared in the layout, so both rules must be supplied here.
        etPassword!!.filters = arrayOf<InputFilter>(EditTextInputFilterUtil.getLengthFilter(),
                EditTextInputFilterUtil.getTextTypeFilter())

        //设置"发送验证码"按钮的下划线
        val sendVerifyText = findViewById<TextView>(R.id.tv_sendVerify)
        // ORing the underline flag into the existing paint flags keeps the other flags, such as
        // anti-aliasing, intact.
        sendVerifyText!!.paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }

        // The label and input of each row below get the same second argument, 110, so rows line
        // up; change both together.
        LayoutUtil.adapterView4RL(findViewById<RelativeLayout>(R.id.lay_forget_password), 1080f, 0f)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_title), 0f, 0f, 0f, 38f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_title), 46)

        //手机输入框、验证码输入框、密码输入框布局参数
        LayoutUtil.setViewPadding(findViewById<RelativeLayout>(R.id.rel_edit), 100f, 118f, 100f, 0f)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_phoneName), 0f, 110f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_phoneName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_phone), 0f, 110f, 30f, 0f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById<EditText>(R.id.et_phone), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<EditText>(R.id.et_phone), 40)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_verifyName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_verifyName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_verify), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById<EditText>(R.id.et_verify), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<EditText>(R.id.et_verify), 40)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_sendVerify), 0f, 110f, 0f, 40f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_sendVerify), 36)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_passwordName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_passwordName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_password), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById<EditText>(R.id.et_password), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<EditText>(R.id.et_password), 40)
        // The eye checkbox sits at the right of the password row.
        LayoutUtil.adapterView4RL(findViewById<CheckBox>(R.id.cb_newPassword_eye), 62f, 62f, 0f, 64f, 30f, 0f)

        LayoutUtil.setViewPadding(findViewById<LinearLayout>(R.id.lay_forget_password_btn), 0f, 44f, 0f, 54f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_cancel), 310f, 106f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_confirm), 50)
        // All three clickable texts share this dialog's onClick, which tells them apart by view
        // identity.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sendVerify).setOnClickListener(this)
        // Swapping the transformation method can move the cursor, so the selection is captured
        // first and restored afterwards.
        findViewById<CheckBox>(R.id.cb_newPassword_eye).setOnCheckedChangeListener { buttonView, isChecked ->
            val selectionStart = findViewById<EditText>(R.id.et_password).selectionStart
            val selectionEnd = findViewById<EditText>(R.id.et_password).selectionEnd
            if (isChecked) {
                // 显示密码
                findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod
                        .getInstance()// 设置EditText的密码为可见的
            } else {
                // 隐藏密码
                findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod
                        .getInstance()// 设置密码为隐藏的
            }
            // For example, with the cursor after the third character, the selection is 3..3 before
            // the toggle and is put back to 3..3 after it.
            findViewById<EditText>(R.id.et_password).setSelection(selectionStart, selectionEnd)
        }
        // Pressing Done on the keyboard submits the form just like the confirm button.
        findViewById<EditText>(R.id.et_password).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> resetPassword()
            }
            // Returning false leaves the action unconsumed, so the platform's default Done
            // handling, such as closing the keyboard, still runs.
            return@setOnEditorActionListener false
        }
    }

    /**
     * 重置密码
     */
    private fun resetPassword() {
        // Fields are read as-is, so an empty field reaches the inherited resetPassword as an empty
        // string.
        val phoneNum = findViewById<EditText>(R.id.et_phone).editableText.toString()//手机号
        val password = findViewById<EditText>(R.id.et_password).editableText.toString()//新密码
        val verifyCode = findViewById<EditText>(R.id.et_verify).editableText.toString()//验证码
        // The inherited overload takes the verification code second and the password third, which
        // is the reverse of the order in which they are read above.
        resetPassword(phoneNum, verifyCode, password)
    }

    /**
     * 修改发送验证码按钮的状态
     *
     * isEnabled 发送验证码按钮是否可以被点击
     * text      发送验证码按钮上面的文案
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        // Updates the send-code link's enabled state and text together, so a disabled link can
        // show its countdown or status text.
        val sendVerifyText = findViewById<TextView>(R.id.tv_sendVerify)
        sendVerifyText.isEnabled = isEnabled
        sendVerifyText.text = text
    }

    override fun onClick(v: View) {
        // One guard covers every button, so a rapid second tap on any of them is dropped.
        if (CommonUtil.isFastDoubleClick()) //防止快速重复点击
            return
        // Each branch compares v against a freshly looked-up view, so only the three registered
        // views can match.
        when (v) {
            findViewById<TextView>(R.id.tv_cancel) -> dismiss()//取消
            findViewById<TextView>(R.id.tv_sendVerify) -> {
                //发送验证码
                val phoneNum = findViewById<EditText>(R.id.et_phone).editableText.toString()//手机号
                // Only the phone number is needed to request a code; the other fields are ignored
                // here.
                sendCode(phoneNum)
            }
            findViewById<TextView>(R.id.tv_confirm) -> {
                resetPassword()//确定
            }
        }
    }
}
