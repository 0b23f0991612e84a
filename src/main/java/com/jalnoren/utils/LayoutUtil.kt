package com.jalnoren.utils

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App

/**
 * Sizes views in design units (1080 on the screen's short side). A width or height of 0 keeps the
 * layout's own; initRel and initLin need a RelativeLayout or LinearLayout parent.
 */
object LayoutUtil {
    private fun px(unit: Float) = (unit * App.getPhoneConf().unitSize).toInt()

    private fun <T : ViewGroup.MarginLayoutParams> params(v: View, make: (ViewGroup.LayoutParams) -> T, w: Float, h: Float): T {
        val lp = make(v.layoutParams ?: ViewGroup.LayoutParams(-2, -2))
        if (w != 0f) lp.width = px(w)
        if (h != 0f) lp.height = px(h)
        v.layoutParams = lp
        return lp
    }

    private fun rel(v: View, w: Float, h: Float) = params(v, { if (it is RelativeLayout.LayoutParams) it else RelativeLayout.LayoutParams(it) }, w, h)

    private fun lin(v: View, w: Float, h: Float) = params(v, { if (it is LinearLayout.LayoutParams) it else LinearLayout.LayoutParams(it) }, w, h)

    private fun margins(v: View, lp: ViewGroup.MarginLayoutParams, l: Float, t: Float, r: Float, b: Float) {
        lp.setMargins(px(l), px(t), px(r), px(b))
        v.layoutParams = lp
    }

    @JvmStatic
    fun initRelWH(v: View?, w: Float, h: Float) {
        if (v != null) rel(v, w, h)
    }

    @JvmStatic
    fun initLinWH(v: View?, w: Float, h: Float) {
        if (v != null) lin(v, w, h)
    }

    @JvmStatic
    fun initRelView(v: View?, w: Float, h: Float, l: Float, t: Float, r: Float, b: Float) {
        if (v != null) margins(v, rel(v, w, h), l, t, r, b)
    }

    @JvmStatic
    fun initLinView(v: View?, w: Float, h: Float, l: Float, t: Float, r: Float, b: Float) {
        if (v != null) margins(v, lin(v, w, h), l, t, r, b)
    }

    @JvmStatic
    fun initRelMargins(v: View?, l: Float, t: Float, r: Float, b: Float) = initRelView(v, 0f, 0f, l, t, r, b)

    @JvmStatic
    fun initLinMargins(v: View?, l: Float, t: Float, r: Float, b: Float) = initLinView(v, 0f, 0f, l, t, r, b)

    @JvmStatic
    fun initPadding(v: View?, l: Float, t: Float, r: Float, b: Float) {
        v?.setPadding(px(l), px(t), px(r), px(b))
    }

    @JvmStatic
    fun initTs(tv: TextView?, size: Int) {
        tv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size.toFloat()).toFloat())
    }

    @JvmStatic
    fun initTs(tv: TextView?, size: Int, lineSpacing: Int) {
        initTs(tv, size)
        tv?.setLineSpacing(px(lineSpacing.toFloat()).toFloat(), 1f)
    }
}
