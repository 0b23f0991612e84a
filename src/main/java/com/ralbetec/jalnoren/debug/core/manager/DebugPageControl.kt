/*
 * Keeps a name-keyed registry of debug pages and hands out fluent builders that fill it. Each
 * create method stores page data under a name in pageGroupList, and getPageList and getWidgetPage
 * read the registry back. Registering a name again replaces the earlier entry but keeps its first
 * position. Widget pages and groups reuse existing data of the matching type, so repeated calls
 * with one name add to the same page instead of starting it over.
 */
package com.ralbetec.jalnoren.debug.core.manager

import androidx.fragment.app.Fragment
import com.ralbetec.jalnoren.debug.base.control.IDebugPageControl
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugEditAndButtonPageListener
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetGroup
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetPage
import com.ralbetec.jalnoren.debug.base.interfaces.IEditAndButtonPage
import com.ralbetec.jalnoren.debug.base.widget.BaseWidget
import com.ralbetec.jalnoren.debug.core.base.BasePageData
import com.ralbetec.jalnoren.debug.core.page.EditAndButtonPageData
import com.ralbetec.jalnoren.debug.core.page.FragmentPageData
import com.ralbetec.jalnoren.debug.core.page.WidgetGroupData
import com.ralbetec.jalnoren.debug.core.page.WidgetPageData
import java.util.LinkedHashMap

class DebugPageControl : IDebugPageControl {

    /**
     * LinkedHashMap keeps the order of first insertion. For example, registering "A", then "B",
     * then "A" again lists A, B, with A holding the newer data.
     */
    private var pageGroupList: MutableMap<String, BasePageData> = LinkedHashMap()

    fun init() {
        DebugAppInfoManager.initDefaultPage()
    }

    fun getPageList(): MutableList<BasePageData> {
        // Returns a copy, so changing the returned list never alters the registry.
        return ArrayList(pageGroupList.values)
    }

    fun getWidgetPage(name: String): BasePageData? {
        return pageGroupList[name]
    }

    override fun createDebugFragmentPage(name: String, fragment: Fragment) {
        // Replaces any page already stored under this name, whatever its type.
        pageGroupList[name] = FragmentPageData(name, fragment)
    }

    override fun createDebugWidgetPage(name: String): IDebugWidgetPage {
        return buildDebugWidgetPage(name)
    }

    override fun createDebugWidgetGroup(name: String): IDebugWidgetGroup {
        return buildDebugWidgetGroup(name)
    }

    override fun createDebugWidgetGroup(name: String, width: Int): IDebugWidgetGroup {
        return buildDebugWidgetGroup(name, width)
    }

    override fun createDebugEditAndButtonPage(name: String): IEditAndButtonPage {
        return object : IEditAndButtonPage {
            var page: EditAndButtonPageData

            init {
                page = EditAndButtonPageData(name)
                // The page is registered as soon as the builder is created, so it shows in
                // getPageList even if no setter is called. The setters below then change this
                // stored object directly.
                pageGroupList[name] = page
            }

            override fun setEditTexts(vararg editTextHints: String): IEditAndButtonPage {
                this.page.setEditTexts(*editTextHints)
                return this
            }

            override fun setButtons(vararg buttonNames: String): IEditAndButtonPage {
                this.page.setButtons(*buttonNames)
                return this
            }

            override fun setListener(listener: IDebugEditAndButtonPageListener?): IEditAndButtonPage {
                this.page.listener = listener
                return this
            }

            override fun setEnableLog(isEnable: Boolean): IEditAndButtonPage {
                this.page.isEnableLog = isEnable
                return this
            }

            override fun addLog(log: String?): IEditAndButtonPage {
                // The text reaches a log view only when logContorl is set; otherwise the call does
                // nothing.
                page.logContorl?.addLog(log)
                return this
            }
        }
    }

    private fun buildDebugWidgetPage(name: String): IDebugWidgetPage {
        return object : IDebugWidgetPage {
            var widgetPage: WidgetPageData
            var widgetGroup: WidgetGroupData? = null

            init {
                // If "Net" is already a WidgetPageData, new groups are appended to it. If "Net"
                // holds some other page type, a new, empty WidgetPageData replaces it.
                val pageData = getWidgetPage(name)
                widgetPage = if (pageData is WidgetPageData) {
                    pageData
                } else {
                    WidgetPageData(name)
                }
                // Stored under the page's title rather than the name argument; for reused data
                // this is the title it already had.
                pageGroupList[widgetPage.title] = widgetPage
            }

            override fun createDebugWidgetGroup(name: String): IDebugWidgetPage {
                // A group created without a width gets 0, the same default that
                // buildDebugWidgetGroup uses.
                createDebugWidgetGroup(name, 0)
                return this
            }

            override fun createDebugWidgetGroup(name: String, width: Int): IDebugWidgetPage {
                val widgetGroup = WidgetGroupData(name)
                widgetGroup.width = width
                this.widgetPage.addWidgetGroup(widgetGroup)
                // Becomes the current group, so the following addWidget calls fill it until
                // another group is created.
                this.widgetGroup = widgetGroup
                return this
            }

            override fun addWidget(widget: BaseWidget): IDebugWidgetPage {
                // widgetGroup starts null even when an existing page already has groups, so a
                // widget added before any createDebugWidgetGroup call on this builder is not
                // stored.
                widgetGroup?.addWidget(widget)
                return this
            }
        }
    }

    /**
     * Registers a group as a top-level page. If a WidgetGroupData with this name exists, it is
     * reused and the width argument is ignored. Otherwise a new group with that width is stored,
     * replacing any other page type under the name.
     */
    private fun buildDebugWidgetGroup(name: String, width: Int = 0): IDebugWidgetGroup {
        return object : IDebugWidgetGroup {
            var widgetGroup: WidgetGroupData

            init {
                widgetGroup = WidgetGroupData(name)
                val pageData = getWidgetPage(name)
                widgetGroup = if (pageData != null && pageData is WidgetGroupData) {
                    pageData
                } else {
                    val widgetPage = WidgetGroupData(name)
                    widgetPage.width = width
                    widgetPage
                }
                pageGroupList[this.widgetGroup.title] = widgetGroup
            }

            override fun addWidget(widget: BaseWidget): IDebugWidgetGroup {
                widgetGroup.addWidget(widget)
                return this
            }
        }
    }
}
