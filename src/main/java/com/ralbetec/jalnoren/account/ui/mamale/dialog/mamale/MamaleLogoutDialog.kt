/*
 * Asks the user to confirm logging out, offering a cancel button and a confirm button. initViews
 * sizes the panel, the tip text and the buttons through LayoutUtil with fixed design values and
 * wires both buttons to onClick. In onClick, confirm calls the inherited logout before closing the
 * dialog.
 */
package com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.mamale.R
import com.ralbetec.jalnoren.account.ui.mamale.dialog.BaseLoginDialog
import com.superdo.magina.autolayout.util.LayoutUtil

class MamaleLogoutDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {
    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_mamale_logout
    }

    override fun initViews() {
        // The panel and buttons are sized through LayoutUtil rather than in the layout XML. Both
        // buttons get the same values and text size, except that confirm gets one extra non-zero
        // value (50) that cancel lacks.
        LayoutUtil.adapterView4RL(findViewById<RelativeLayout>(R.id.lay_logout), 845.0f, 500.0f)
        LayoutUtil.setViewPadding(findViewById<RelativeLayout>(R.id.lay_logout), 60.0f, 60.0f, 60.0f, 60.0f)

        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_tipInfo), 46)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_tipInfo), 0.0f, 0.0f, 0.0f, 100.0f, 0.0f, 0.0f)

        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_cancel), 310.0f, 106.0f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_confirm), 310.0f, 106.0f, 50.0f, 0.0f, 0.0f, 0.0f)

        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_confirm), 50)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // When isFastDoubleClick reports a rapid repeat, the tap is ignored, so a double tap does
        // not run logout twice.
        if (CommonUtil.isFastDoubleClick()) {
            return
        }
        when (v) {
            findViewById<TextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            findViewById<TextView>(R.id.tv_confirm) -> {
                // logout() runs before dismiss(), so the dialog is still showing while the logout
                // call runs.
                logout()
                dismiss()
            }
        }
    }

}
