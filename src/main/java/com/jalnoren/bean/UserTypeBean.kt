package com.jalnoren.bean

class UserTypeBean {
    /** "1" for a developer. */
    var devUserType: String = "0"
}
