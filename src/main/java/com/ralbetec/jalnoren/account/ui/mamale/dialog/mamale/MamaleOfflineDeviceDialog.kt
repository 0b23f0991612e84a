/*
 * Asks for a code sent to the account's phone and confirms sending the chosen device offline. The
 * text fields come from the phone and the device given to the constructor. Sending, confirming and
 * the code-button state all go through BaseLoginDialog: sendCode, postOffPhone, and the
 * changeCodeText override, which writes the given state and label onto tv_sendVerify.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.mamale.R
import com.ralbetec.jalnoren.account.ui.mamale.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 乐园设备下线：向帐号手机号发送验证码，验证后让该设备下线
 */
class MamaleOfflineDeviceDialog(context: Context, val phone: String, val device: LyOnlineDeviceDataBean) :
    BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int = R.layout.account_dialog_mamale_offline_device

    override fun initViews() {
        // A null device name shows empty quotes and does not show "null".
        findViewById<AutoTextView>(R.id.tv_tipInfo).text = "让设备“${device.device_name ?: ""}”下线，请输入发送到 $phone 的验证码"
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
    }

    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<AutoTextView>(R.id.tv_sendVerify).apply {
            this.isEnabled = isEnabled
            this.text = text
        }
    }

    override fun onClick(v: View) {
        // A fast second tap is dropped for all three buttons, so a code is not sent twice and the
        // offline request is not posted twice.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_sendVerify -> sendCode(phone)
            // The code is passed as typed, without trimming. A device with a null ident sends an
            // empty string.
            R.id.tv_confirm -> postOffPhone(phone, findViewById<AutoEditText>(R.id.et_verify).editableText.toString(), device.ident ?: "")
        }
    }
}
