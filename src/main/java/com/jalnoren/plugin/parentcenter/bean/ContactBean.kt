package com.jalnoren.plugin.parentcenter.bean

class ContactBean {
    var name: String? = null
    var code: String? = null
    var image: String? = null
}
