/*
 * Configures EditText fields for passwords, verification codes and phone numbers, and validates
 * the matching text. Each check shows a toast with the reason whenever it fails. The length caps
 * set by the filter methods match the lengths the check methods accept: 16 for passwords, 6 for
 * codes and 11 for phone numbers.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import com.jalnoren.utils.ToastUtil

class CheckUtils {

    companion object {

        /**
         * 设置密码框所需过滤选项
         *
         * @param et
         */
        fun setPasswordFilter(et: EditText) {
            et.inputType = InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_VARIATION_PASSWORD)
            // Assigning filters replaces any filters the field already had; the 16-character cap
            // matches the upper bound in checkPassword.
            val arrayFilter: Array<InputFilter> = arrayOf(
                    EditTextInputFilterUtil.filterLetterOrDigit(),
                    EditTextInputFilterUtil.filterNoSpace(),
                    InputFilter.LengthFilter(16)
            )
            et.filters = arrayFilter
        }

        /**
         * 设置验证码所需过滤选项
         *
         * @param et
         */
        fun setVerifyCodeFilter(et: EditText) {
            // Six characters, the only length checkVerifyCode accepts.
            et.filters = arrayOf(InputFilter.LengthFilter(6))
            et.inputType = InputType.TYPE_CLASS_NUMBER
        }

        /**
         * 设置手机号所需过滤选项
         *
         * @param et
         */
        fun setPhoneFilter(et: EditText) {
            et.filters = arrayOf(InputFilter.LengthFilter(11))
            et.inputType = InputType.TYPE_CLASS_NUMBER
        }

        /**
         * 验证密码
         *
         * @param password
         */
        fun checkPassword(password: CharSequence): Boolean {
            when {
                // The empty case is tested first, so an empty password gets its own message rather
                // than the length message.
                TextUtils.isEmpty(password) -> {
                    ToastUtil.toastShort("密码不能为空")
                    return false
                }
                // The range is inclusive: 8 and 16 pass, while 7 or 17 show the length toast. Only
                // the length is checked here, not which characters are used.
                password.length in 8..16 -> return true
                else -> {
                    ToastUtil.toastShort("请输入8-16位数字或字母的密码")
                    return false
                }
            }
        }

        /**
         * 验证验证码
         *
         * @param code
         */
        fun checkVerifyCode(code: CharSequence): Boolean {
            when {
                TextUtils.isEmpty(code) -> {
                    ToastUtil.toastShort("验证码不能为空")
                    return false
                }
                code.length != 6 -> {
                    ToastUtil.toastShort("请输入正确的验证码")
                    return false
                }
                else -> return true
            }
        }

        /**
         * 验证手机号
         *
         * @param phone
         */
        fun checkPhone(phone: CharSequence): Boolean {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.toastShort("手机号不能为空")
                return false
            }
            // Only the length is checked, so any 11-character input passes.
            if (phone.length != 11) {
                ToastUtil.toastShort("请输入正确的手机号")
                return false
            }
            return true
        }

    }

}
