/*
 * Describes one tip entry. The secondary constructor builds a tip that targets a home menu and tab
 * menu, and getIcon maps icon_type to a mipmap resource.
 */
package com.jalnoren.plugin.rest.bean

import com.jalnoren.plugin.rest.R

class TipsBean() {
    var id = ""
    var title = ""             //名称
    var icon_type = ""         //图标样式（图标名称,1，2，3）
    var url = ""               //跳转URL
    var is_browser = ""        //是否使用浏览器打开
    var homeMenu: Int = 0
    var tabMenu: Int = 0

    //是否要跳转指定模块
    var isToModule: Boolean = false

    /**
     * Unlike the no-argument constructor, this one sets isToModule to true.
     */
    constructor(type: String, title: String, homeMenu: Int, tabMenu: Int) : this() {
        this.icon_type = type
        this.title = title
        this.homeMenu = homeMenu
        this.tabMenu = tabMenu
        isToModule = true
    }

    fun getIcon(): Int {
        // Only "1", "2" and "3" match, and any other value falls back to the first icon.
        when (icon_type) {
            "1" -> return R.mipmap.rest_msg_icon1
            "2" -> return R.mipmap.rest_msg_icon2
            "3" -> return R.mipmap.rest_msg_icon3
        }
        return R.mipmap.rest_msg_icon1
    }

}
