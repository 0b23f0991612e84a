/*
 * Validates the phone number, verification code and password typed on the login screens, and
 * configures EditText fields to match those rules. Each check* method shows a short toast and
 * returns false at the first rule that fails, so a caller only needs the Boolean. The setup*
 * methods limit length and keyboard type up front, and the check* methods confirm the same lengths
 * when the user submits.
 */
package com.ralbetec.jalnoren.account.core.utils

import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText

/**
 * 校验输入的手机号、验证码和密码是否可用
 */
class CheckUtils {

    companion object {
        /**
         * 校验输入的手机号是否可用，只是简单的判空判断长度
         * @param phone CharSequence
         * @return Boolean
         */
        fun checkPhone(phone: CharSequence): Boolean {

            // TextUtils.isEmpty treats a zero-length sequence as empty, so "" stops here with the
            // empty-phone toast rather than the length toast.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.toastShort("手机号不能为空")
                return false
            }

            // Only the character count is compared here. For example, a 10-character entry fails,
            // while any 11 characters pass this check.
            if (phone.length != 11) {
                //如果不是手机号则进行提示
                ToastUtil.toastShort("请输入正确的手机号")
                return false
            }

            return true
        }

        /**
         * 校验输入的验证码是否可用，只是简单的判空判断长度
         * @param code CharSequence
         * @return Boolean
         */
        fun checkVerifyCode(code: CharSequence): Boolean {

            if (TextUtils.isEmpty(code)) {
                ToastUtil.toastShort("验证码不能为空")
                return false
            }

            // The code must be exactly 6 characters long. For example, "12345" (length 5) fails
            // and "123456" passes.
            if (code.length != 6) {
                //如果不是验证码则进行提示
                ToastUtil.toastShort("请输入正确的验证码")
                return false
            }
            return true
        }

        /**
         * 校验输入的密码是否可用
         */
        fun checkPassword(password: CharSequence): Boolean {

            if (TextUtils.isEmpty(password)) {
                ToastUtil.toastShort("密码不能为空")
                return false
            }

            //8 到 16位
            if (password.length < 8 || password.length > 16) {
                // Reached for lengths outside 8 to 16. For example, 7 and 17 fail, while 8 and 16
                // pass. Only the length is compared here.
                ToastUtil.toastShort("请输入8-16位数字或字母的密码")
                return false
            }
            return true
        }

        /**
         * 设置EditText为手机号输入模式，限制输入11为数字
         */
        fun setupTypePhone(et: EditText) {
            // Assigning filters replaces any filters already on the field. LengthFilter(11) stops
            // input at 11 characters, which matches checkPhone's exact-length rule.
            et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            et.inputType = InputType.TYPE_CLASS_NUMBER
        }

        /**
         * 设置EditText为验证码输入模式，限制输入6为数字
         */
        fun setupTypeVerificationCode(et: EditText) {
            et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            et.inputType = InputType.TYPE_CLASS_NUMBER
        }

        /**
         * 设置EditText为密码输入模式，限制长度最多16位
         */
        fun setInputTypePassword(et: EditText) {
            //设置输入类型，并添加长度和类型过滤
            et.inputType = InputType.TYPE_CLASS_TEXT or
                    // The password variation masks the typed characters.
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
            // The final LengthFilter(16) caps input at checkPassword's upper bound of 16.
            et.filters = arrayOf(EditTextInputFilterUtil.getLengthFilter(),
                    EditTextInputFilterUtil.getTextTypeFilter(), InputFilter.LengthFilter(16))

        }

    }

}
