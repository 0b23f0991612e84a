/*
 * Shows a rounded success dialog with a title, a hint and one commit button that runs the optional
 * succeedAction. The click listener and background are set once in init, so the action cannot be
 * swapped later.
 */
package com.jalnoren.plugin.account.dialog

import android.content.Context
import android.view.View
import com.jalnoren.base.BaseDialogNew
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.util.LayoutUtil
import kotlinx.android.synthetic.main.account_dialog_common_succeed_pay.*
import kotlin.jvm.JvmOverloads

class CommonSucceedPayDialog @JvmOverloads constructor(context: Context, private val succeedAction: (()-> Unit)? = null) :
    BaseDialogNew<CommonSucceedPayDialog>(context, R.layout.account_dialog_common_succeed_pay) {

    init {
        ShapeBuilder.create().solid(R.color.white).radius(50f).build(parentll)
        initFunction()
        setWindowSize(
            LayoutUtil.getUnitSize(860).toInt(),
            -2
        )
    }

    private fun initFunction() {
        commitTv.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // With no action given the click does nothing, and the dialog is not dismissed
                    // here.
                    succeedAction?.invoke()
                }
            })
        }
        ShapeBuilder.create().solid(R.color.account_commit_bg).radius(53f).build(commitTv)
    }

    /**
     * Unlike CommonDialog's setters, these return nothing, so they cannot be chained.
     */
    fun setHeadTitle(title: CharSequence) {
        titleTv.text = title
    }

    fun setHint(titleTemp: String) {
        hintTv.text = titleTemp
    }

}
