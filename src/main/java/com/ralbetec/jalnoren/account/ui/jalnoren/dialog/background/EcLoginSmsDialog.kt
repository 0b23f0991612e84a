/*
 * SMS-code login dialog: the user types a phone number, asks for a code and submits both through
 * the inherited sendCode and smsLogin. initViews sizes the views with LayoutUtil, underlines the
 * link texts and gives every clickable view this dialog as its click listener. Submitting is
 * refused until the agreement icon has been ticked, which is held in isAgreed and starts unticked
 * for each new dialog. The bottom-left link switches to the password dialog through showLogin.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog.background

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.ToastUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.ralbetec.jalnoren.account.ui.jalnoren.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * @Desc 短信登录主界面
 * 
 */
class EcLoginSmsDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_ec_login_sms
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags adds the underline and keeps
        // whatever flags the paint already had.
        findViewById<TextView>(R.id.tv_sendVerify).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_btm_left).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<AutoTextView>(R.id.tv_user_agreement).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        // The title is set from a string resource rather than left as the layout's text.
        findViewById<TextView>(R.id.tv_title).text = context.resources.getString(R.string.account_login_view_title_zy)

        // The LayoutUtil calls below set sizes, margins, paddings and text sizes in code, so these
        // values win over the XML layout.
        LayoutUtil.adapterView4LL(findViewById<AutoRelativeLayout>(R.id.lay_login), 1080f, 0f)
        LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.img_top), 1080f, 230f)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_title), 0f, 0f, 0f, 38f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_title), 46)
        LayoutUtil.setViewPadding(findViewById<ImageView>(R.id.img_close), 32f, 32f, 32f, 32f)
        LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.img_close), 110f, 110f)
        LayoutUtil.setViewPadding(findViewById<RelativeLayout>(R.id.rel_edit), 100f, 0f, 100f, 0f)
        LayoutUtil.adapterView4RL(findViewById<RelativeLayout>(R.id.rel_edit), 0f, 0f, 0f, 118f, 0f, 0f)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_phoneName), 0f, 110f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_phoneName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_phone), 0f, 110f, 30f, 0f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById<EditText>(R.id.et_phone), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<EditText>(R.id.et_phone), 40)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_verifyName), 0f, 110f, 0f, 40f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_verifyName), 40)
        LayoutUtil.adapterView4RL(findViewById<EditText>(R.id.et_verify), 0f, 110f, 30f, 40f, 0f, 0f)
        LayoutUtil.setViewPadding(findViewById<EditText>(R.id.et_verify), 30f, 0f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<EditText>(R.id.et_verify), 40)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_sendVerify), 0f, 110f, 0f, 40f, 30f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_sendVerify), 36)

        LayoutUtil.adapterView4RL(findViewById<LinearLayout>(R.id.lin_login_btn), 0f, 0f, 0f, 44f, 0f, 0f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_cancel), 310f, 106f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_confirm), 50)

        // All eight clickable views share one listener; onClick tells them apart by comparing the
        // clicked view with each one.
        findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_agreed).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_btm_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sendVerify).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).setOnClickListener(this)
    }

    /**
     * Flipped only by taps on img_agreed; tv_confirm reads it before submitting, so a new dialog
     * cannot log in until the box is ticked.
     */
    var isAgreed = false //同意用户协议、隐私政策

    /**
     * Override hook that sets the send-code link's enabled state and label together, so the label
     * can never disagree with whether the link works.
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        val view = findViewById<TextView>(R.id.tv_sendVerify)
        view.isEnabled = isEnabled
        view.text = text
    }

    override fun onClick(v: View?) {
        // A tap that isFastDoubleClick reports as a repeat is dropped, so a double tap cannot send
        // two code requests or two login attempts.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        // Each branch calls findViewById again and compares by equality, which for views means the
        // same object; the first match wins.
        when (v) {
            findViewById<ImageView>(R.id.img_close) -> {
                dismiss()
            }
            findViewById<TextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            findViewById<TextView>(R.id.tv_sendVerify) -> {
                // The phone is passed exactly as typed; this dialog does no check of its own, even
                // when the field is empty.
                sendCode(findViewById<EditText>(R.id.et_phone).editableText.toString())
            }
            findViewById<TextView>(R.id.tv_confirm) -> {
                // Without agreement a long toast asks the user to accept the privacy policy and
                // user agreement first, and nothing is sent.
                if (!isAgreed) {
                    ToastUtil.showToastLong("请先同意小熊乐园隐私政策和用户服务协议")
                } else {
                    val phone = findViewById<EditText>(R.id.et_phone).editableText.toString()
                    val verify = findViewById<EditText>(R.id.et_verify).editableText.toString()
                    // Both fields are read raw at tap time, so whatever is in them, even blank,
                    // goes to smsLogin.
                    smsLogin(phone, verify)
                }
            }
            findViewById<ImageView>(R.id.img_agreed) -> {
                // Each tap flips the flag and swaps the icon to match, e.g. false then tap gives
                // true and the selected icon, and a second tap goes back.
                isAgreed = !isAgreed
                if (isAgreed) {
                    findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(R.mipmap.account_icon_privacy_agreement_selected)
                } else {
                    findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(R.mipmap.account_icon_privacy_agreement)
                }
            }
            findViewById<AutoTextView>(R.id.tv_privacy_agreement) -> {
                // When no AccountHelper callback is set, the tap does nothing.
                AccountHelper.callback?.apply {
                    toPrivacyAgreementV()
                }
            }
            findViewById<AutoTextView>(R.id.tv_user_agreement) -> {
                AccountHelper.callback?.apply {
                    toUserAgreementV()
                }
            }
            findViewById<AutoTextView>(R.id.tv_btm_left) -> {
                // Uses the inherited showLogin to open the password login dialog.
                showLogin()
            }
        }
    }
}
