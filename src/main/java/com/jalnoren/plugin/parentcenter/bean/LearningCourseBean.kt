/*
 * Holds a course id, name and age, plus a clickTime that starts at 0.
 */
package com.jalnoren.plugin.parentcenter.bean

class LearningCourseBean {
    var id: String? = null
    var name: String? = null
    var age: String? = null
    var clickTime: Long = 0
}
