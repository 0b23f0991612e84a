/*
 * Serializable holder for menu indexes, a mode-switch flag, an article URL and a no-dialog flag.
 */
package com.jalnoren.plugin.rest.bean

import java.io.Serializable

class ParentCenterBean : Serializable {

    var fromKind = ""
    var homeMenu = 0 // 首页预选项
    var tabMenu = 0  // 首页底部下标
    var changeMenu = false  // 触发模式切换
    var articleUrl = ""

    /** 不弹窗 */
    var dontShowDialog = false
}
