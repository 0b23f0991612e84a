/*
 * Confirmation dialog for logging out. initViews sizes the panel, text and two buttons through
 * LayoutUtil, then registers this dialog as their click listener. Cancel only closes the dialog;
 * confirm calls the inherited logout() and then closes it.
 */
package com.ralbetec.jalnoren.account.ui.jalnoren.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.ui.jalnoren.R
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 退出登录对话框
 */
class LogoutDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    override fun setContentViewResID() = R.layout.account_dialog_logout

    override fun initViews() {
        LayoutUtil.adapterView4RL(findViewById<RelativeLayout>(R.id.lay_logout), 845f, 500f)

        LayoutUtil.setViewPadding(findViewById<RelativeLayout>(R.id.lay_logout),
                60f, 60f, 60f, 60f)

        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_tipInfo), 46)

        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.tv_tipInfo),
                0f, 0f, 0f, 100f, 0f, 0f)

        // Both buttons get the same 310 by 106 values. Confirm also gets 50f as the first extra
        // value.
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_cancel), 310f, 106f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)

        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_cancel), 50)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.tv_confirm), 50)


        // Listeners are attached only after the views are sized.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    /**
     * v is nullable; a null view matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        if (CommonUtil.isFastDoubleClick()) return

        when (v) {
            //取消按钮点击
            findViewById<TextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            //确定按钮点击
            findViewById<TextView>(R.id.tv_confirm) -> {
                // logout() is called first, and the dialog closes straight after it, whatever
                // logout() does.
                logout()
                dismiss()
            }
        }
    }
}
