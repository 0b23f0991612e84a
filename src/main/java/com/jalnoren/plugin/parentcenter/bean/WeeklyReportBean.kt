/*
 * Holds a week label and its content text, both null until set.
 */
package com.jalnoren.plugin.parentcenter.bean

class WeeklyReportBean {
    var week: String? = null
    var content: String? = null
}
