/*
 * Holds a course entry: name, subject id, image, app list and allAppGameTime.
 */
package com.jalnoren.plugin.parentcenter.bean

class CourseBean {
    var knowledge_name: String? = null
    var subject_id: String = ""
    var image: String? = null
    var allAppGameTime: Long = 0
    var app_list: List<AppBean?>? = null
}
