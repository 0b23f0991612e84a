package com.jalnoren.plugin.parentcenter.base

/**
 * Presenter base: holds the view it is attached to (dialogs attach themselves) while that view is shown.
 */
open class BasePresenter<V> {
    var attached: Any? = null
        private set

    fun attach(view: Any?) {
        attached = view
    }

    fun dettach() {
        attached = null
    }
}
