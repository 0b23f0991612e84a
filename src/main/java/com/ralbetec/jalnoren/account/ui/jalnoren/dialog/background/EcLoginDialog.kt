/*
 * Builds the login dialog on top of BaseLoginDialog. initViews underlines the register and
 * forgot-password links, sizes each view through LayoutUtil, sets the title from a string
 * resource, and wires five clickable views plus the password field's Done key. Both the confirm
 * button and Done read the phone and password fields and call the inherited login. Close and
 * cancel both dismiss the dialog. The register link calls showSmsLogin and the forgot link calls
 * showForgetPassword.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.background

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class EcLoginDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID() = R.layout.account_dialog_ec_login

    override fun initViews() {
        // Sets the title the inherited loadingDialog shows while a login is in progress.
        loadingDialog.setTitle("登录中")
        //设置“忘记密码” “注册新用户”的下划线
        findViewById<AutoTextView>(R.id.tv_register).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_forgot).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }

        // The outer container is sized with the LinearLayout variant and the views inside it with
        // the RelativeLayout variant, matching each view's parent layout type.
        LayoutUtil.adapterView4LL(findViewById<AutoRelativeLayout>(R.id.lay_login), 1080f, 0f)
        LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.img_top), 1080f, 230f)
        LayoutUtil.adapterView4RL(findViewById<AutoTextView>(R.id.tv_title), 0f, 0f, 0f, 38f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<AutoTextView>(R.id.tv_title), 46)
        // Overrides whatever title the layout declares with the resource string.
        findViewById<AutoTextView>(R.id.tv_title).text = context.resources.getString(R.string.account_login_view_title_zy)

        LayoutUtil.setViewPadding(findViewById<RelativeLayout>(R.id.rel_edit), 100f, 0f, 100f, 0f)

        // Padding plus a 110 by 110 size gives the close icon a touch area larger than the icon
        // drawn inside it.
        LayoutUtil.setViewPadding(findViewById<ImageView>(R.id.img_close), 32f, 32f, 32f, 32f)
        LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.img_close), 110f, 110f)

        // rel_edit receives both the padding call above and this call; the 118 is passed here
        // rather than as padding.
        LayoutUtil.adapterView4RL(findViewById<RelativeLayout>(R.id.rel_edit), 0f, 0f, 0f, 118f, 0f, 0f)
        LayoutUtil.adapterView4RL(findViewById<AutoTextView>(R.id.tv_phoneName), 0f, 110f)
        LayoutUtil.adapterTextSize(findViewById<AutoTextView>(R.id.tv_phoneName), 40)
        LayoutUtil.adapterView4RL(findViewById<AutoEditText>(R.id.et_phone), 0f, 110f, 30f, 0f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById<AutoEditText>(R.id.et_phone), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<AutoEditText>(R.id.et_phone), 40)
        LayoutUtil.adapterView4RL(findViewById<AutoTextView>(R.id.tv_passwordName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<AutoTextView>(R.id.tv_passwordName), 40)
        LayoutUtil.adapterView4RL(findViewById<AutoEditText>(R.id.et_password), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById<AutoEditText>(R.id.et_password), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<AutoEditText>(R.id.et_password), 40)

        LayoutUtil.adapterView4RL(findViewById<LinearLayout>(R.id.lin_login_btn), 0f, 0f, 0f, 44f, 0f, 0f)
        LayoutUtil.adapterView4LL(findViewById<AutoTextView>(R.id.tv_cancel), 310f, 106f)
        LayoutUtil.adapterView4LL(findViewById<AutoTextView>(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<AutoTextView>(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById<AutoTextView>(R.id.tv_confirm), 50)
        // All five clickable views share onClick, which tells them apart by view identity.
        findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_register).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_forgot).setOnClickListener(this)
        // The Done key repeats the confirm button's read-and-login path so both submit the same
        // values.
        findViewById<AutoEditText>(R.id.et_password).setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                    val password = findViewById<AutoEditText>(R.id.et_password).editableText.toString()
                    login(phone, password)
                }
            }
            // False leaves the action unconsumed, so default Done handling such as hiding the
            // keyboard still runs.
            false
        }
    }

    override fun onClick(v: View) {
        // Drops rapid repeat taps on every button, which keeps duplicate login requests from
        // stacking.
        if (CommonUtil.isFastDoubleClick())
            return
        when (v) {
            findViewById<ImageView>(R.id.img_close) -> dismiss()    //关闭
            findViewById<AutoTextView>(R.id.tv_cancel) -> dismiss() //取消
            findViewById<AutoTextView>(R.id.tv_confirm) -> {        //确定
                // Fields are passed as typed, so empty input reaches login as empty strings.
                val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                val password = findViewById<AutoEditText>(R.id.et_password).editableText.toString()
                login(phone, password)
            }
            // Register and forgot-password hand off to other flows through inherited methods
            // instead of handling them in this dialog.
            findViewById<AutoTextView>(R.id.tv_register) -> showSmsLogin()            //注册新用户,手机验证码登录
            findViewById<AutoTextView>(R.id.tv_forgot) -> showForgetPassword()        //忘记密码
        }
    }
}
