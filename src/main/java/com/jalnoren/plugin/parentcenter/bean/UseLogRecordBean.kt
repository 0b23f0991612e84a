/*
 * Groups a date with its list of items, each a time and a content string.
 */
package com.jalnoren.plugin.parentcenter.bean

class UseLogRecordBean {
    class Item {
        var time: String? = null
        var content: String? = null
    }

    var date: String? = null
    var list: List<Item?>? = null
}
