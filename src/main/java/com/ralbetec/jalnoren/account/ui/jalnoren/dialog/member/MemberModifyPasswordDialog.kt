/*
 * A dialog for changing the account's password. It has an old-password field, a new-password
 * field, and cancel and commit buttons. Each field has an eye icon whose visibility flag
 * (isShowOld or isShowNew) starts true, is applied once during setup, and is flipped and
 * re-applied through setShowPasswordSwithUI on every tap. Commit reads both fields as plain
 * strings and hands them, with the signed-in user's phone, to the inherited three-argument
 * updatePassword.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.member

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView

import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.core.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseModifyPasswordDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.view.ClearEditText
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class MemberModifyPasswordDialog(
    context: Context
) : BaseModifyPasswordDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int = R.layout.account_dialog_member_modify_password

    /**
     * Styles the rounded card and both buttons, wires the buttons with their own lambdas, then
     * sets up the two password fields.
     */
    override fun initViews() {
        ShapeBuilder.create().radius(50f).solid(R.color.white)
            .build(findViewById<AutoLinearLayout>(R.id.parentll))

        findViewById<AutoTextView>(R.id.cancelTv).apply {
            setOnClickListener {
                // A tap that isFastDoubleClick flags as a repeat is dropped, so a quick second tap
                // neither dismisses nor submits twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                this@MemberModifyPasswordDialog.dismiss()
            }
            ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f).build(this)
        }

        findViewById<AutoTextView>(R.id.commitTv).apply {
            setOnClickListener {
                if (CommonUtil.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                this@MemberModifyPasswordDialog.updatePassword()
            }
            ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f).build(this)
        }

        initOldView()
        initNewView()
    }

    private var isShowOld = true

    private fun initOldView() {
        ShapeBuilder.create().solid(R.color.account_common_input_item_bg).radius(30f)
            .build(findViewById<AutoLinearLayout>(R.id.oldLL))
        findViewById<ClearEditText>(R.id.oldEt).apply {
            // The transformation method set just after, in setShowPasswordSwithUI, decides whether
            // characters are masked on screen.
            CheckUtils.setInputTypePassword(this)
        }
        setShowPasswordSwithUI(findViewById(R.id.oldIv), findViewById(R.id.oldEt), isShowOld)
        findViewById<ImageView>(R.id.oldIv).setOnClickListener {
            isShowOld = !isShowOld
            setShowPasswordSwithUI(findViewById(R.id.oldIv), findViewById(R.id.oldEt), isShowOld)
        }
    }

    /**
     * Tracks the new field separately, so toggling one field never changes the other.
     */
    private var isShowNew = true

    private fun initNewView() {
        ShapeBuilder.create().solid(R.color.account_common_input_item_bg).radius(30f)
            .build(findViewById<AutoLinearLayout>(R.id.newLL))
        findViewById<ClearEditText>(R.id.newEt).apply {
            CheckUtils.setInputTypePassword(this)
        }
        setShowPasswordSwithUI(findViewById(R.id.newIv), findViewById(R.id.newEt), isShowNew)
        findViewById<ImageView>(R.id.newIv).setOnClickListener {
            isShowNew = !isShowNew
            setShowPasswordSwithUI(findViewById(R.id.newIv), findViewById(R.id.newEt), isShowNew)
        }
    }

    /**
     * Calls the inherited overload with the same name. Both values are taken as typed, with no
     * trimming or length check here.
     */
    private fun updatePassword() {
        val userInfoBean = Account.getAccountControl().userInfo
        val oldPassword: String = findViewById<ClearEditText>(R.id.oldEt).editableText.toString()
        val newPassword: String = findViewById<ClearEditText>(R.id.newEt).editableText.toString()
        // When the user info has no phone, nothing is sent and the dialog stays open with no
        // feedback.
        userInfoBean.phone?.let { updatePassword(it, oldPassword, newPassword) }
    }

    override fun onClick(v: View?) {
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
    }

    /**
     *  设置密码可见效果的UI
     * */
    private fun setShowPasswordSwithUI(
        iv: ImageView,
        et: ClearEditText,
        isShow: Boolean
    ) {
        iv.setImageResource(if (isShow) R.mipmap.account_ic_password_show else R.mipmap.account_ic_password_hide)
        if (isShow) {
            iv.setImageResource(R.mipmap.account_ic_password_show)
            et.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            iv.setImageResource(R.mipmap.account_ic_password_hide)
            et.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Re-setting the trimmed text puts the cursor at the end after the transformation changes.
        // It also removes outer spaces on each toggle: " ab " becomes "ab" with the selection at
        // 2, and the clear icon shows only for non-empty text.
        val editTextStr: String = et.text.toString().trim()
        et.setText(editTextStr)
        et.setSelection(editTextStr.length)
        et.setClearIconVisible(editTextStr.isNotEmpty())
    }
}
