/*
 * Builds the change-password dialog. It sizes its views through LayoutUtil, wires tap and keyboard
 * listeners, and passes the account's phone plus both typed passwords to the inherited
 * three-argument updatePassword. initViews must run before any listener fires, because every
 * handler looks its views up again by ID on each call. The confirm button and the keyboard's Done
 * action on the new-password field both end in the same private updatePassword. Two eye checkboxes
 * switch their fields between masked and plain text, and a fast-double-click guard gates button
 * taps but not the Done action.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText

import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.superdo.magina.autolayout.util.LayoutUtil

class ModifyPasswordDialog(context: Context) : BaseModifyPasswordDialog(context),
    View.OnClickListener {
    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_modify_password
    }

    override fun initViews() {
        // Only the new password gets the length and character-type filters; the old-password field
        // takes input unfiltered.
        val newPassword = findViewById<EditText>(R.id.et_newPassword)
        newPassword.filters = arrayOf(
            EditTextInputFilterUtil.getLengthFilter(),
            EditTextInputFilterUtil.getTextTypeFilter()
        )

        //自适应参数
        LayoutUtil.adapterView4RL(findViewById(R.id.lay_modify_pwd), 1000f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.lay_modify_pwd), 60f, 60f, 60f, 60f)
        LayoutUtil.adapterView4RL(findViewById(R.id.tv_oldPasswordName), 0f, 110f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_oldPasswordName), 40)
        LayoutUtil.adapterView4RL(findViewById(R.id.et_oldPassword), 0f, 110f, 30f, 0f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.et_oldPassword), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.et_oldPassword), 40)
        LayoutUtil.adapterView4RL(findViewById(R.id.cb_oldPassword_eye), 62f, 62f, 0f, 24f, 30f, 0f)

        LayoutUtil.adapterView4RL(findViewById(R.id.tv_newPasswordName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_newPasswordName), 40)
        LayoutUtil.adapterView4RL(findViewById(R.id.et_newPassword), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById(R.id.et_newPassword), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.et_newPassword), 40)
        LayoutUtil.adapterView4RL(findViewById(R.id.cb_newPassword_eye), 62f, 62f, 0f, 64f, 30f, 0f)

        LayoutUtil.adapterView4LL(findViewById(R.id.lin_modify_pwd_btn), 0f, 0f, 0f, 64f, 0f, 0f)
        LayoutUtil.adapterView4LL(findViewById(R.id.tv_cancel), 310f, 106f)
        LayoutUtil.adapterView4LL(findViewById(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById(R.id.tv_confirm), 50)
        // The outer container, cancel and confirm share this one listener, and onClick tells them
        // apart by comparing against the same IDs.
        findViewById<View>(R.id.lay_dialog).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_confirm).setOnClickListener(this)

        val oldEye = findViewById<CheckBox>(R.id.cb_oldPassword_eye)
        oldEye.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
                // The caret and selection are read before the transformation method changes,
                // because swapping it can reset the selection; they are put back afterwards.
                val selectionStart = findViewById<EditText>(R.id.et_oldPassword).selectionStart
                val selectionEnd = findViewById<EditText>(R.id.et_oldPassword).selectionEnd
                // When checked, HideReturnsTransformationMethod shows the text plainly; when
                // unchecked, PasswordTransformationMethod masks it again.
                if (b) {
                    findViewById<EditText>(R.id.et_oldPassword).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_oldPassword).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.et_oldPassword)?.setSelection(selectionStart, selectionEnd)
            }
        })
        val newEye = findViewById<CheckBox>(R.id.cb_newPassword_eye)
        newEye.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
                // Same toggle as the old-password eye, applied to the new-password field.
                val selectionStart = findViewById<EditText>(R.id.et_newPassword).selectionStart
                val selectionEnd = findViewById<EditText>(R.id.et_newPassword).selectionEnd
                if (b) {
                    findViewById<EditText>(R.id.et_newPassword).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_newPassword).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.et_newPassword)?.setSelection(selectionStart, selectionEnd)
            }
        })
        // Done on the keyboard submits just as confirm does, but it skips the double-click guard;
        // returning false leaves the action unconsumed so default handling still runs.
        findViewById<EditText>(R.id.et_newPassword).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                updatePassword()
            }
            false
        }
    }

    private fun updatePassword() {
        // The phone comes from the logged-in account, not from the dialog; the passwords are taken
        // as typed, empty strings included.
        val phone = Account.getAccountControl().userInfo.phone
        val oldPassword = findViewById<EditText>(R.id.et_oldPassword).editableText.toString()
        val newPassword = findViewById<EditText>(R.id.et_newPassword).editableText.toString()
        // With no phone on the account, the submit is silently skipped.
        phone?.let { updatePassword(it, oldPassword, newPassword) }
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped before any branch runs.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        // Tapping the outer container dismisses the same way cancel does.
        if (v == findViewById<View>(R.id.lay_dialog)) {
            dismiss()
        } else if (v == findViewById<View>(R.id.tv_cancel)) {
            dismiss()
        } else if (v == findViewById<View>(R.id.tv_confirm)) {
            // Confirm takes the same path as the keyboard Done action.
            updatePassword()
        }
    }

}
