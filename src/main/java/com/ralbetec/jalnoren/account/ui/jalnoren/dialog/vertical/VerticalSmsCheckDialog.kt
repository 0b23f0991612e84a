/*
 * Shows a verification step for a phone number fixed when the dialog is built. initViews displays
 * the number and calls sendCode for it at once. changeCodeText drives the send button's state, and
 * onClick lets cancel close the dialog immediately while throttling resend and confirm, which both
 * reuse the stored phone.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.vertical

import android.content.Context
import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

class VerticalSmsCheckDialog(context: Context, phone: String) : BaseLoginDialog(context), View.OnClickListener {
    /**
     * The constructor value goes straight into the backing field; only later assignments reach
     * this setter, which stores nothing when PatchProxy reports the call as supported.
     */
    var phone: String = phone
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, "setPhone(String)", arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }

    override fun setContentViewResID():Int {
        return R.layout.account_dialog_vertical_sms_check
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "initViews()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }

        //初始化loading文字
        loadingDialog.setTitle("请稍后")

        //设置文字
        findViewById<AutoTextView>(R.id.tv_tipInfo).text = "为了保障您的帐号安全，请完成以下验证："
        findViewById<AutoTextView>(R.id.tv_phone).text = phone
        // A code is requested each time initViews runs, without waiting for a tap on
        // tv_sendVerify.
        sendCode(phone)

        //注册事件监听器
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    override fun changeCodeText(isEnabled: Boolean, text: String) {
        // The boolean reaches PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (isEnabled) 1 else 0).toByte(), text), this, changeQuickRedirect, false, "changeCodeText(boolean,String)", arrayOf<Class<*>>(java.lang.Boolean.TYPE, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // Inside run, the left-hand isEnabled and text are the view's properties, while the
        // right-hand names are the parameters.
        findViewById<AutoTextView>(R.id.tv_sendVerify).run {
            this.isEnabled = isEnabled
            this.text = text
        }
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, "onClick(View)", arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        when (v) {
            findViewById<AutoTextView>(R.id.tv_cancel) -> {
                // Cancel shows the failure toast, closes and returns before the throttle, so it
                // works even right after another click.
                ToastUtil.showToastShort("未完成验证，登录失败")
                this@VerticalSmsCheckDialog.dismiss()
                return
            }
            else -> {
                if (CommonUtil.isFastDoubleClick()) {
                    return
                }
            }
        }
        when (v) {
            findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                sendCode(phone)
            }
            findViewById<AutoTextView>(R.id.tv_confirm) -> {
                val code = findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
                // Only the code is read from the screen; the phone is the stored property.
                smsLogin(phone, code)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
