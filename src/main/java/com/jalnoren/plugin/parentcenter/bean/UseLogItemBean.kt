package com.jalnoren.plugin.parentcenter.bean

/** A row of the use log: type 0 is a date header, 1 an entry. */
class UseLogItemBean {
    var type: Int = 0
    var time: String? = null
    var contentTime: String? = null
    var content: String? = null

    fun addTiem(date: String?): UseLogItemBean {
        type = 0
        time = date
        return this
    }

    fun addContent(time: String?, content: String?): UseLogItemBean {
        type = 1
        contentTime = time
        this.content = content
        return this
    }
}
