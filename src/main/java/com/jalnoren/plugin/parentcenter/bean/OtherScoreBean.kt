package com.jalnoren.plugin.parentcenter.bean

/** Play time (s) of an app outside the courses. */
class OtherScoreBean {
    var updateTime: Long = 0
    var packName: String = ""
    private var time: Long = 0

    fun getTime() = time

    fun setTime(time: Long) {
        this.time = time
    }
}
