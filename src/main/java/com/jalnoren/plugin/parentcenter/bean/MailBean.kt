/*
 * Holds one mail entry: id, title, image, link, key, open type, user type, start time and a read
 * flag.
 */
package com.jalnoren.plugin.parentcenter.bean

class MailBean {
    var id: String? = null
    var title: String? = null
    var image: String? = null
    var link: String? = null
    var secret_key: String? = null
    var open_type: String? = null
    var userType: Int = 0
    var start_time: Long = 0
    var isHaveRead: Boolean = false
}
