/*
 * Builds a rounded confirm dialog whose title, cancel and commit buttons are configured through
 * chained calls that each return the dialog. setCancelTv and setCommitTv make their button
 * visible, and each click handler receives the dialog itself, so the caller decides whether to
 * dismiss it.
 */
package com.jalnoren.plugin.account.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.jalnoren.base.BaseDialogNew
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.util.LayoutUtil
import kotlinx.android.synthetic.main.account_dialog_common.*
import kotlin.jvm.JvmOverloads

class CommonDialog(context: Context) : BaseDialogNew<CommonDialog>(context, R.layout.account_dialog_common) {

    /**
     * Fixes the width at 860 layout units and lets the height wrap its content (-2). The white
     * rounded background is drawn on parentll, and touches outside the dialog do not cancel it.
     */
    init {
        ShapeBuilder.create().solid(R.color.white).radius(50f).build(parentll)
        setCanceledOnTouchOutside(false)
        setWindowSize(
            LayoutUtil.getUnitSize(860).toInt(),
            -2
        )
    }

    fun getTitleTv(): TextView {
        return titleTv
    }

    @JvmOverloads
    fun setCancelTv(title: String? = null, clickActon: (dialog: Dialog) -> Unit): CommonDialog {
        cancelTv?.apply {
            // A null or empty title keeps whatever text the layout already has.
            if (!TextUtils.isEmpty(title))
                this.text = title

            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickActon?.invoke(this@CommonDialog)
                }
            })

            visibility = View.VISIBLE
            ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f).build(cancelTv)
        }
        // Re-applies commitTv's layout values once a cancel button is added; setCommitTv does not
        // do this.
        LayoutUtil.adapterView4LL(commitTv,0F,106F,32F,0F,61F,0F)
        return this
    }

    @JvmOverloads
    fun setCommitTv(title: String? = null, clickActon: (dialog: Dialog) -> Unit): CommonDialog {
        commitTv?.apply {
            if (!TextUtils.isEmpty(title))
                this.text = title

            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickActon?.invoke(this@CommonDialog)
                }
            })
            visibility = View.VISIBLE
            ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f).build(this)
        }
        return this
    }

    fun setTitle(titleTemp: String): CommonDialog {
        titleTv.text = titleTemp
        return this
    }

    fun setTitleTvGravity(gravity: Int): CommonDialog {
        titleTv.gravity = gravity
        return this
    }

    /**
     * Each margin defaults to 0, and the first two layout values are always passed as 0.
     */
    fun setTitleTvMargin(left: Float = 0F, top: Float = 0F, right: Float = 0F, bottom: Float = 0F): CommonDialog {
        LayoutUtil.adapterView4LL(titleTv,0F,0F,left,top,right,bottom)
        return this
    }

}
