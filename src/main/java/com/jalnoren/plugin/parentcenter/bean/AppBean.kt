/*
 * Holds a single app_key string, empty until it is reassigned.
 */
package com.jalnoren.plugin.parentcenter.bean

class AppBean {
    var app_key: String = ""
}
