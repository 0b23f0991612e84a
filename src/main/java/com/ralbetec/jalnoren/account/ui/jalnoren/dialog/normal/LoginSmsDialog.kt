/*
 * Shows a phone-and-verification-code login dialog that keeps its own agreement checkbox state and
 * will not log in until the box is ticked. initViews underlines four links, reveals the title for
 * the miniprogram config, sends taps on seven views to onClick and sets up at most one third-party
 * button. onClick sends a code for the typed phone, submits the phone and code to smsLogin,
 * switches to the password dialog, or hands the agreement links to AccountHelper.callback.
 * changeCodeText lets the inherited base update the send-code button.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.view.ThirdLoginView
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 手机号 验证码
 */
class LoginSmsDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_login_sms
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        //下划线
        findViewById<AutoTextView>(R.id.tv_sendVerify).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_btm_left).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_user_agreement).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }

        // The title is made visible only for the miniprogram config. A null anywhere along the
        // chain leaves the layout's visibility unchanged.
        loginGroup?.login?.loginConfig?.let {
            if (it.isMiniprogram){
                findViewById<AutoTextView>(R.id.tv_title).visibility= View.VISIBLE
            }
        }
        // Seven views share onClick, which identifies the tapped view by comparing it with a fresh
        // findViewById result.
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_agreed).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_btm_left).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).setOnClickListener(this)
        initThirdLogin()
    }



    private fun initThirdLogin() {
        val loginGroup = loginGroup
        loginGroup?.let {
            val login = loginGroup.login
            login?.let {
                val config = login.loginConfig
                config?.let {
                    //华为登录
                    val huaweiControl = config.thirdLoginHuaweiControl
                    if (huaweiControl != null) {
                        if (huaweiControl.isEnable) {
                            findViewById<ThirdLoginView>(R.id.v_third_login).showHuaweiLogin()
                            findViewById<ThirdLoginView>(R.id.v_third_login).setThirdAccountClickListener(
                                object :
                                    View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (CommonUtil.isFastDoubleClick()) {
                                            return
                                        }
                                        // Third-party login uses the same agreement check as the
                                        // confirm button. If the box is not ticked, only the tips
                                        // are shown.
                                        if (!isAgreed) {
                                            showPrivacyPolicyTips()
                                            return
                                        }
                                        thirdLogin()
                                    }
                                })
                            return
                        }

                    }
                    //小米登录
                    val xiaoMiControl = config.thirdLoginXiaoMiControl
                    // Unlike the Huawei branch there is no return here, but nothing follows this
                    // branch, so at most one provider is still configured.
                    if (xiaoMiControl != null) {
                        if (xiaoMiControl.isEnable) {
                            findViewById<ThirdLoginView>(R.id.v_third_login).showXiaoMiLogin()
                            findViewById<ThirdLoginView>(R.id.v_third_login).setThirdAccountClickListener(
                                object :
                                    View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (CommonUtil.isFastDoubleClick()) {
                                            return
                                        }
                                        if (!isAgreed) {
                                            showPrivacyPolicyTips()
                                            return
                                        }
                                        thirdLogin()
                                    }
                                })
                        }

                    }
                }
            }
        }
    }

    /**
     * This holds the checkbox state. It starts false in every new instance and flips on each tap
     * of img_agreed. It gates both confirm and third-party login, but not sending a code.
     */
    var isAgreed = false
    /**
     * This overrides the base hook for the send-code button. Setting isEnabled to false blocks
     * further taps on it, and text replaces its label.
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<AutoTextView>(R.id.tv_sendVerify).apply {
            this.isEnabled = isEnabled
            this.text = text
        }
    }

    override fun onClick(v: View) {
        if (v == findViewById<AutoTextView>(R.id.tv_cancel)) {
            this.dismiss()
            return
        }
        // The toggle is handled before the double click guard, so quick repeated taps all count.
        // For example, two taps go from false to true to false, ending unticked with the plain
        // icon.
        if (v == findViewById<ImageView>(R.id.img_agreed)) {
            isAgreed = !isAgreed
            if (isAgreed) {
                findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(R.mipmap.account_icon_privacy_agreement_selected)
            } else {
                findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(R.mipmap.account_icon_privacy_agreement)
            }
            return
        }
        // Every branch below this check is debounced, and a tap rejected here is dropped.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        // Only the phone text is sent, and this class does no agreement check or input validation
        // before sending.
        if (v == findViewById<AutoTextView>(R.id.tv_sendVerify)) {
            val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
            sendCode(phone)
            return
        }
        // The agreement is checked before the fields are read, so smsLogin is never called while
        // the box is unticked.
        if (v == findViewById<AutoTextView>(R.id.tv_confirm)) {
            if (!isAgreed) {
                showPrivacyPolicyTips()
                return
            }
            val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
            val verify =
                findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
            smsLogin(phone, verify)
            return
        }
        // The bottom-left link switches to the password dialog.
        if (v == findViewById<AutoTextView>(R.id.tv_btm_left)) {
            this.showLogin()
            return
        }
        // The host's callback opens the agreement pages. When AccountHelper.callback is null, the
        // tap does nothing.
        if (v == findViewById<AutoTextView>(R.id.tv_privacy_agreement)) {
            AccountHelper.callback?.toPrivacyAgreementV()
            return
        }
        if (v == findViewById<AutoTextView>(R.id.tv_user_agreement)) {
            AccountHelper.callback?.toUserAgreementV()
            return
        }
    }
}
