/*
 * Shows the password login dialog, which has phone and password fields plus links to the SMS login
 * and forgot-password flows. initViews underlines the two link texts and routes the four clickable
 * views to onClick. Both the confirm tap and the keyboard Done action read the phone and password
 * text at that moment and pass it to the inherited login. The register link opens the SMS login
 * dialog through showSmsLogin rather than a separate registration screen.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context
import android.graphics.Paint
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.mamale.R
import com.ralbetec.jalnoren.account.ui.mamale.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

class MamaleLoginDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {
    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_mamale_login
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "initViews()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Sets the title of the inherited loadingDialog once, so it is in place before any login
        // request from this dialog.
        loadingDialog.setTitle("\u767b\u5f55\u4e2d")
        val registerView = findViewById<AutoTextView>(R.id.tv_register)
        val paint1 = registerView.paint
        // OR-ing adds the underline without clearing the paint flags the view already has.
        paint1.flags = paint1.flags or Paint.UNDERLINE_TEXT_FLAG //下划线
        val forgotView = findViewById<AutoTextView>(R.id.tv_forgot)
        val paint = forgotView.paint
        paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG //下划线

        findViewById<AutoTextView>(R.id.tv_forgot).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_register).setOnClickListener(this)
        // Done reads both fields the same way the confirm button does. Returning false leaves the
        // action unconsumed, so the editor's default Done handling still runs.
        findViewById<AutoEditText>(R.id.et_password).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                val result = PatchProxy.proxy(arrayOf<Any?>(textView, actionId, keyEvent), this, changeQuickRedirect, false, "onEditorAction(TextView,int,KeyEvent)", arrayOf<Class<*>>(TextView::class.java, Integer.TYPE, KeyEvent::class.java), java.lang.Boolean.TYPE)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val userNumber = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                    val userPassword = findViewById<AutoEditText>(R.id.et_password).editableText.toString()
                    login(userNumber, userPassword)
                }
                return false
            }
        })
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, "onClick(View)", arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // A tap that CommonUtil counts as a fast double click is ignored, which stops a double-tap
        // on confirm from sending two login requests.
        if (CommonUtil.isFastDoubleClick()) return
        if (v === findViewById<View>(R.id.tv_cancel)) {
            dismiss()
        }
        if (v === findViewById<View>(R.id.tv_confirm)) {
            // Text is read at tap time, so an empty phone or password field is passed on to login
            // unchanged.
            val userNumber = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
            val userPassword = findViewById<AutoEditText>(R.id.et_password).editableText.toString()
            login(userNumber, userPassword)
        }
        // The register link switches to the SMS login flow.
        if (v === findViewById<View>(R.id.tv_register)) {
            showSmsLogin()
        }
        if (v === findViewById<View>(R.id.tv_forgot)) {
            showForgetPassword()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
