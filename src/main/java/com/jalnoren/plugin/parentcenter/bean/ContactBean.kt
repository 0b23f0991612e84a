/*
 * Holds a name, a code and an image string, each empty by default.
 */
package com.jalnoren.plugin.parentcenter.bean

class ContactBean {
    var name: String = ""
    var code: String = ""
    var image: String = ""
}
