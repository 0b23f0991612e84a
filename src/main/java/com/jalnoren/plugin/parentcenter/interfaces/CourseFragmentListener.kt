/*
 * Host callbacks for switching the course page by age and for closing a fragment.
 */
package com.jalnoren.plugin.parentcenter.interfaces

import androidx.fragment.app.Fragment

interface CourseFragmentListener {
    /**
     * 年龄切换.
     */
    fun switchCoursePage(age: String)

    /**
     * 关闭.
     */
    fun closeCourseIntroduce(fragment: Fragment)
}
