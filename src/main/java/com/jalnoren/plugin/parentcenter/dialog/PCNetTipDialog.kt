/*
 * Asks the user to cancel or confirm. The choice is passed to an optional NetTipInterface, and the
 * dialog is then dismissed. initViews sizes the panel, tip text and two buttons through
 * LayoutUtil, then sets one listener per button. No listener is set on the outer layout here. No
 * presenter is created, and the BaseView callbacks are empty.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.interfaces.NetTipInterface
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.utils.LayoutUtil

public class PCNetTipDialog : BaseNewDialog<BaseView, BasePresenter<BaseView>>, BaseView {

    /**
     * This may be null. The button callbacks are then skipped, but both buttons still dismiss the
     * dialog.
     */
    private val netTip: NetTipInterface?

    public constructor(context: Context?, net: NetTipInterface?) : super(context!!) {
        this.netTip = net
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_net_tip
    }

    public override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    /**
     * The listener lookups use `as TextView?` with `?.`, yet the sizing casts above are non-null.
     * A missing tv_cancel or tv_confirm therefore throws before any listener is set.
     */
    override fun initViews() {
        LayoutUtil.initRelWH(findViewById(R.id.lay_net_tip) as RelativeLayout, 845f, 0f)
        LayoutUtil.initPadding(findViewById(R.id.lay_net_tip) as RelativeLayout, 60f, 60f, 60f, 60f)
        LayoutUtil.initTs(findViewById(R.id.tv_tipInfo) as TextView, 46, 34)
        LayoutUtil.initRelMargins(findViewById(R.id.lin_btn) as LinearLayout, 0f, 60f, 0f, 0f)

        LayoutUtil.initLinWH(findViewById(R.id.tv_cancel) as TextView, 310f, 106f)
        LayoutUtil.initLinView(findViewById(R.id.tv_confirm) as TextView, 310f, 106f, 50f, 0f, 0f, 0f)

        LayoutUtil.initTs(findViewById(R.id.tv_cancel) as TextView, 50)
        LayoutUtil.initTs(findViewById(R.id.tv_confirm) as TextView, 50)

        (findViewById(R.id.tv_cancel) as TextView?)?.setOnClickListener(View.OnClickListener {
            // The callback runs before dismiss, so the implementation sees the dialog still
            // showing. If cancel throws, the dialog stays open.
            if (netTip != null) {
                netTip.cancel()
            }
            dismiss()
        })

        (findViewById(R.id.tv_confirm) as TextView?)?.setOnClickListener(View.OnClickListener {
            // The same order applies here: confirm is called first, then dismiss follows.
            if (netTip != null) {
                netTip.confirm()
            }
            dismiss()
        })
    }

    override fun showLoding() {

    }

    override fun showResultFail(msg: String) {

    }
}
