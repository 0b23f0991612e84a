/*
 * Describes a debug page made of widget groups kept in insertion order. createWidgetGroup builds a
 * WidgetGroupData from a name, registers it through addWidgetGroup and returns the group so the
 * caller can fill it. addWidgetGroup returns the page itself, so calls can be chained. Every
 * method and the groups setter first offer the call to PatchProxy and return the patch's result
 * when it is supported.
 */
package com.ralbetec.jalnoren.debug.core.page

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ralbetec.jalnoren.debug.core.base.BasePageData

class WidgetPageData constructor(title: String) : BasePageData(title) {
    fun addWidgetGroup(widgetGroup: WidgetGroupData): WidgetPageData {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(widgetGroup),
                this,
                changeQuickRedirect,
                false,
                "addWidgetGroup(WidgetGroupData)",
                arrayOf(WidgetGroupData::class.java),
                WidgetPageData::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as WidgetPageData
        }
        // There is no duplicate check, so adding the same group twice lists it twice.
        groups.add(widgetGroup)
        return this
    }

    fun createWidgetGroup(name: String): WidgetGroupData {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(name),
                this,
                changeQuickRedirect,
                false,
                "createWidgetGroup(String)",
                arrayOf(String::class.java),
                WidgetGroupData::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as WidgetGroupData
        }
        val widgetGroup: WidgetGroupData = WidgetGroupData(name)
        // Because this goes through addWidgetGroup, a patch on that method also applies to groups
        // created here.
        addWidgetGroup(widgetGroup)
        return widgetGroup
    }

    var groups: MutableList<WidgetGroupData> = ArrayList<WidgetGroupData>()
        set(value) {
            if (PatchProxy.proxy(
                            arrayOf(value),
                            this,
                            changeQuickRedirect,
                            false,
                            "setGroups(List)",
                            arrayOf(List::class.java),
                            Void.TYPE).isSupported) {
                return
            }
            // Replacing the list discards every group added before.
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
