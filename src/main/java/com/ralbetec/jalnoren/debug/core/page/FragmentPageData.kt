/*
 * Pairs a page title, passed up to BasePageData, with the Fragment that supplies the page's
 * content. The fragment can be replaced later; its setter first offers the call to PatchProxy and
 * stores the value only when no patch claims it.
 */
package com.ralbetec.jalnoren.debug.core.page

import androidx.fragment.app.Fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.debug.core.base.BasePageData

class FragmentPageData constructor(title: String, fragment: Fragment) : BasePageData(title) {
    var fragment: Fragment = fragment
        set(value) {
            if (PatchProxy.proxy(
                            arrayOf(value),
                            this,
                            changeQuickRedirect,
                            false,
                            "setFragment(Fragment)",
                            arrayOf(Fragment::class.java),
                            Void.TYPE).isSupported) {
                // When a patch has handled the call, the backing field keeps its old fragment.
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
