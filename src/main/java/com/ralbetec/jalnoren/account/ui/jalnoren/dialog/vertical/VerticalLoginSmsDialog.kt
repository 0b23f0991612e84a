/*
 * Shows a phone-and-code login form in which one onClick serves every button. initViews underlines
 * the two agreement links and registers this dialog as listener on seven views. onClick first
 * handles cancel and the agreement toggle, throttles all other clicks, and then dispatches them to
 * the inherited sendCode, smsLogin and showLogin or to the AccountHelper callback. isAgreed is the
 * only state kept here, and it gates the confirm button.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.vertical

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 手机验证码登录Dialog
 */
class VerticalLoginSmsDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {
    /**
     * Only taps on img_agreed flip this, and only the confirm branch reads it; it starts false, so
     * a new dialog refuses to log in until the box is tapped.
     */
    var isAgreed = false//是否同意协议

    override fun setContentViewResID():Int {
        return R.layout.account_dialog_vertical_login_sms
    }

    override fun initViews() {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // the setup below runs.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "initViews()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }

        //初始化loading文字
        loadingDialog.setTitle("登录中")

        //划线
        val privacyText = findViewById<AutoTextView>(R.id.tv_privacy_agreement).paint
        // OR-ing keeps the paint's existing flags and only adds the underline.
        privacyText.flags = privacyText.flags or Paint.UNDERLINE_TEXT_FLAG
        val userText = findViewById<AutoTextView>(R.id.tv_user_agreement).paint
        userText.flags = userText.flags or Paint.UNDERLINE_TEXT_FLAG

        //注册事件
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_agreed).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_login_password).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, "onClick(View)", arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        when {
            // The clicked view is compared with a fresh findViewById result for each branch, so a
            // branch fires only for that view.
            v == findViewById<AutoTextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            v == findViewById<ImageView>(R.id.img_agreed) -> {
                isAgreed = !isAgreed
                if (isAgreed) {
                    findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(
                        R.mipmap.account_icon_privacy_agreement_selected
                    )
                } else {
                    findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(
                        R.mipmap.account_icon_privacy_agreement)
                }
            }
            else -> {
                // Every click except cancel and the checkbox passes this throttle; a rejected
                // quick repeat leaves before the second when. Cancel and checkbox clicks do reach
                // the second when, but they match none of its branches.
                if (CommonUtil.isFastDoubleClick())
                    return
            }
        }
        when (v) {
            findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                sendCode(phone)

                //隐藏划线
                findViewById<View>(R.id.view_sendVerify_line)?.visibility = View.GONE
            }
            findViewById<AutoTextView>(R.id.tv_confirm) -> {
                //判断是否同意协议
                if (!isAgreed) {
                    ToastUtil.showToastLong("请先同意宝宝巴士隐私政策和用户服务协议")
                    return
                }
                val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                val code = findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
                smsLogin(phone, code)
            }
            findViewById<AutoTextView>(R.id.tv_login_password) -> {
                // 切换登录界面
                showLogin()
            }
            findViewById<AutoTextView>(R.id.tv_privacy_agreement) -> {
                // If no callback is set on AccountHelper, the tap does nothing.
                AccountHelper.callback?.toPrivacyAgreementV()
            }
            findViewById<AutoTextView>(R.id.tv_user_agreement) -> {
                AccountHelper.callback?.toUserAgreementV()
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
