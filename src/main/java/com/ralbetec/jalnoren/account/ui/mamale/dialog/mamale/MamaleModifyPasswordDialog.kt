/*
 * Lets a logged-in user change their password by entering the old one and the new one, each field
 * with an eye checkbox that switches between masked and plain text. The change can be confirmed
 * either with the confirm button or with the keyboard's done action on the new-password field.
 * Both paths go through the private updatePassword, which reads the phone from
 * LyAccountRepository's user info and the two fields, then passes them to the inherited
 * three-argument updatePassword. initViews sets up the input filters, the LayoutUtil sizing with
 * fixed design values, and the listeners. onClick closes the dialog on a tap on the outer layout
 * or on cancel.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyAccountRepository
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.ralbetec.jalnoren.account.ui.mamale.R
import com.ralbetec.jalnoren.account.ui.mamale.dialog.BaseModifyPasswordDialog
import com.superdo.magina.autolayout.util.LayoutUtil

class MamaleModifyPasswordDialog(context: Context) : BaseModifyPasswordDialog(context), View.OnClickListener{

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_mamale_modify_password
    }

    override fun initViews() {
        // Only the new-password field gets the length and character-type filters from
        // EditTextInputFilterUtil; the old-password field has no filters set here, so its input is
        // not restricted.
        findViewById<EditText>(R.id.et_newPassword).filters = arrayOf(EditTextInputFilterUtil.getLengthFilter(), EditTextInputFilterUtil.getTextTypeFilter())

        // The fixed values from here on are passed to LayoutUtil for view size, margins, padding
        // and text size. Both password rows share the value 110 and text size 40, and both eye
        // checkboxes take the values 62 and 62.
        LayoutUtil.adapterView4RL(findViewById<LinearLayout>(R.id.lay_modify_pwd), 1000.0f, 0.0f)
        LayoutUtil.setViewPadding(findViewById<LinearLayout>(R.id.lay_modify_pwd), 60.0f, 60.0f, 60.0f, 60.0f)

        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_oldPasswordName), 0.0f, 110.0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_oldPasswordName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_oldPassword), 0.0f, 110.0f, 30.0f, 0.0f, 0.0f, 0.0f)
        LayoutUtil.setViewPadding(findViewById<EditText>(R.id.et_oldPassword), 30.0f, 0.0f, 30.0f, 0.0f)
        LayoutUtil.adapterTextSize(findViewById<EditText>(R.id.et_oldPassword), 40)
        LayoutUtil.adapterView4RL(findViewById<CheckBox>(R.id.cb_oldPassword_eye), 62.0f, 62.0f, 0.0f, 24.0f, 30.0f, 0.0f)

        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_newPasswordName), 0.0f, 110.0f, 0.0f, 40.0f, 0.0f, 0.0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_newPasswordName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_newPassword), 0.0f, 110.0f, 30.0f, 40.0f, 0.0f, 0.0f)
        LayoutUtil.setViewPadding(findViewById<EditText>(R.id.et_newPassword), 30.0f, 0.0f, 30.0f, 0.0f)
        LayoutUtil.adapterTextSize(findViewById<EditText>(R.id.et_newPassword), 40)
        LayoutUtil.adapterView4RL(findViewById<CheckBox>(R.id.cb_newPassword_eye), 62.0f, 62.0f, 0.0f, 64.0f, 30.0f, 0.0f)

        LayoutUtil.adapterView4LL(findViewById<LinearLayout>(R.id.lin_modify_pwd_btn), 0.0f, 0.0f, 0.0f, 64.0f, 0.0f, 0.0f)

        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_cancel), 310.0f, 106.0f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_confirm), 310.0f, 106.0f, 50.0f, 0.0f, 0.0f, 0.0f)

        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_confirm), 50)


        // The outer lay_dialog is listened to as well as the buttons, so a tap that reaches it
        // closes the dialog just like cancel.
        findViewById<RelativeLayout>(R.id.lay_dialog).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)

        //设置老密码显示或隐藏
        findViewById<CheckBox>(R.id.cb_oldPassword_eye).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // The selection is captured before the transformation method is swapped and
                // restored afterwards, so toggling visibility leaves the cursor or highlighted
                // range where it was; for example, a cursor at 3 stays at 3.
                val selectionStart = findViewById<EditText>(R.id.et_oldPassword).selectionStart
                val selectionEnd = findViewById<EditText>(R.id.et_oldPassword).selectionEnd
                // Checked shows the old password as plain text; unchecked masks it again.
                if (isChecked) {
                    findViewById<EditText>(R.id.et_oldPassword).transformationMethod = HideReturnsTransformationMethod.getInstance() //displays the password as plain text
                } else {
                    findViewById<EditText>(R.id.et_oldPassword).transformationMethod = PasswordTransformationMethod.getInstance() //hides the password
                }
                findViewById<EditText>(R.id.et_oldPassword)?.setSelection(selectionStart, selectionEnd)
            }
        })

        //设置新密码显示或隐藏
        findViewById<CheckBox>(R.id.cb_newPassword_eye).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // This applies the same capture-and-restore of the selection as the old-password
                // toggle, here to the new-password field.
                val selectionStart = findViewById<EditText>(R.id.et_newPassword).selectionStart
                val selectionEnd = findViewById<EditText>(R.id.et_newPassword).selectionEnd
                if (isChecked) {
                    findViewById<EditText>(R.id.et_newPassword).transformationMethod = HideReturnsTransformationMethod.getInstance() //displays the password as plain text
                } else {
                    findViewById<EditText>(R.id.et_newPassword).transformationMethod = PasswordTransformationMethod.getInstance() //hides the password
                }
                findViewById<EditText>(R.id.et_newPassword)?.setSelection(selectionStart, selectionEnd)
            }
        })
        val editText = findViewById<EditText>(R.id.et_newPassword)
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Pressing done on the keyboard submits just like the confirm button, but without
                // the fast-double-click guard that onClick applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) { //done键盘标识
                    updatePassword()
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false
            }
        })
    }

    /**
     * Gathers the inputs for the inherited updatePassword(phone, old, new); both passwords are
     * sent as typed, with no empty or equality check here.
     */
    private fun updatePassword() {
        val userInfo = LyAccountRepository.getUserInfo()
        // A null user info or a null phone gives null here, and then the update is skipped with no
        // message shown.
        val phone = userInfo?.phone
        val oldPassword =
                findViewById<EditText>(R.id.et_oldPassword).editableText.toString()
        val newPassword =
                findViewById<EditText>(R.id.et_newPassword).editableText.toString()
        if (phone != null) {
            updatePassword(phone, oldPassword, newPassword)
        }
    }

    override fun onClick(v: View?) {
        // A tap that CommonUtil.isFastDoubleClick() reports as a rapid repeat is dropped.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when (v) {
            // when(v) compares the tapped view with each looked-up view; the outer layout and
            // cancel both just dismiss.
            findViewById<RelativeLayout>(R.id.lay_dialog) -> {
                dismiss()
            }
            findViewById<TextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            findViewById<TextView>(R.id.tv_confirm) -> {
                // Unlike cancel, confirm does not call dismiss here.
                updatePassword()
            }
        }
    }

}
