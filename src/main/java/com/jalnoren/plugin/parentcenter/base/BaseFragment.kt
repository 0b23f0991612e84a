/*
 * Inflates the layout given to setContentView the first time holderFrame is read, then keeps that
 * view for the fragment's life. initializationData creates the presenter before initViews, so the
 * views can use it.
 */
package com.jalnoren.plugin.parentcenter.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Parent-center page: inflates its layout once (holderFrame), creates its presenter and sets up its views. */
abstract class BaseFragment<V, P> : Fragment() {
    var presenter: P? = null
    private var layoutId = 0
    private var frame: View? = null

    val holderFrame: View
        get() = frame ?: LayoutInflater.from(requireContext()).inflate(layoutId, null, false).also { frame = it }

    abstract fun initPresenter(): P

    abstract fun initViews()

    fun setContentView(layoutId: Int) {
        this.layoutId = layoutId
    }

    fun initializationData() {
        presenter = initPresenter()
        initViews()
    }

    /**
     * A recreated view hierarchy reuses the kept view, so it is first detached from its old
     * parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (holderFrame.parent as? ViewGroup)?.removeView(holderFrame)
        return holderFrame
    }
}
