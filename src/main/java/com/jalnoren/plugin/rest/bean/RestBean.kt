/*
 * Holds one rest period: isOpen compares the current time with its start and end, and isShowSvga
 * reads the is_talk flag.
 */
package com.jalnoren.plugin.rest.bean

class RestBean {
    var id = ""
    var title = ""
    var start_time = ""
    var end_time = ""
    var audio = ""
    var audio_time = ""
    // 瞌睡娃Svga是否显示
    var is_talk=""
    var image = ""
    var update_time:Long = 0L

    /**
     * 是否在限制时间内
     */
    fun isOpen(): Boolean {
        try {
            //加一点点延迟
            val start = start_time.toLong() + 1
            val end = end_time.toLong() - 1
            //当前时间
            val nowTime = System.currentTimeMillis() / 1000
            if (start <= nowTime && end >= nowTime) {
                return true
            }
        } catch (ex: Exception) {
        }
        return false
    }

    /**
     * 显示  Svga  瞌睡娃
     */
    fun isShowSvga(): Boolean {
        return "1" == is_talk
    }
}
