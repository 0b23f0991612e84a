/*
 * Holds an age card's label, its unit-count text and three display flags.
 */
package com.jalnoren.plugin.parentcenter.bean

class CourseRoomBean {
    var age_text: String = ""
    var courseNumEx: String? = null
    var is_learning = false
    var suggest_learn = false
    var updateCourse = false
}
