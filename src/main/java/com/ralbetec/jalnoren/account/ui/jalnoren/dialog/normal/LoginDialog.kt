/*
 * Shows a phone-and-password login dialog and passes the typed values to the inherited login
 * routine. initViews wires up the layout in this order: it underlines two links, reveals the title
 * only for the miniprogram config, sends taps on four text views to onClick, submits on the
 * keyboard's done action, and finally sets up at most one third-party login button. onClick sends
 * each tap to dismissal, login, the SMS dialog or the forgotten-password dialog.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.normal

import android.content.Context
import android.graphics.Paint
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.ralbetec.jalnoren.account.ui.jalnoren.view.ThirdLoginView
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 字符串登录弹窗 验证码 则写到另一个
 */
class LoginDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {
    /**
     * The layout inflated for this dialog must contain every id looked up in initViews and
     * onClick.
     */
    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_login
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        //下划线
        findViewById<AutoTextView>(R.id.tv_register).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<AutoTextView>(R.id.tv_forgot).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Any link in this chain may be null. When one is null, or when isMiniprogram is false,
        // the title keeps the visibility set by the layout.
        loginGroup?.login?.loginConfig?.let {
            if (it.isMiniprogram) {
                findViewById<AutoTextView>(R.id.tv_title).visibility = View.VISIBLE
            }
        }
        // All four taps go to onClick below, which tells the views apart by comparing the tapped
        // view with a fresh findViewById result.
        findViewById<AutoTextView>(R.id.tv_forgot).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_register).setOnClickListener(this)

        findViewById<AutoEditText>(R.id.et_password).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // Only IME_ACTION_DONE submits the form, and other editor actions do nothing here.
            // This path skips the fast double click check that onClick applies.
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                    val password =
                        findViewById<AutoEditText>(R.id.et_password).editableText.toString()
                    login(phone, password)
                }
                // Returning false leaves the action unconsumed, so the platform still runs its
                // default handling for it.
                return false
            }
        })
        initThirdLogin()
    }

    private fun initThirdLogin() {
        // The property is copied into a local val so Kotlin can smart cast it to non-null inside
        // the let block.
        val loginGroup = loginGroup
        loginGroup?.let {
            val login = loginGroup.login
            login?.let {
                val config = login.loginConfig
                config?.let {
                    //华为登录
                    val huaweiControl = config.thirdLoginHuaweiControl
                    // Huawei is checked first. When it is enabled it wins, and the return below
                    // means the Xiaomi settings are never read.
                    if (huaweiControl != null) {
                        if (huaweiControl.isEnable) {
                            findViewById<ThirdLoginView>(R.id.v_third_login).showHuaweiLogin()
                            findViewById<ThirdLoginView>(R.id.v_third_login).setThirdAccountClickListener(
                                object :
                                    View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // CommonUtil decides whether this tap came too soon after
                                        // the previous one; if so, the tap is dropped.
                                        if (CommonUtil.isFastDoubleClick()) {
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
                    // This is reached only when Huawei is absent or disabled. If Xiaomi is also
                    // absent or disabled, the third-party view is left as the layout defines it.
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
                                        thirdLogin()
                                    }
                                })
                            return
                        }
                    }
                }
            }

        }
    }

    override fun onClick(v: View) {
        // Cancel is checked before the double click guard, so closing the dialog is never
        // throttled.
        if (v == findViewById<AutoTextView>(R.id.tv_cancel)) {
            this.dismiss()
            return
        }
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        if (v == findViewById<AutoTextView>(R.id.tv_confirm)) {
            val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
            val password = findViewById<AutoEditText>(R.id.et_password).editableText.toString()
            login(phone, password)
            return
        }
        // The register link opens the SMS login dialog rather than a separate registration screen.
        if (v == findViewById<AutoTextView>(R.id.tv_register)) {
            this.showSmsLogin()
            return
        }
        if (v == findViewById<AutoTextView>(R.id.tv_forgot)) {
            this.showForgetPassword()
            return
        }
    }
}
