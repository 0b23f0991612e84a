/*
 * Counts, for one age group, the courses whose apps have a summed play time above 5400. It reads
 * the courses from CourseRoomDataFile and the per-app times from AppGameTotalTimeFile.
 * countOverTimeCourses loads the time file once, then passes each course to countAppGameTime,
 * which writes that course's sum into its bean.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.file.AppGameTotalTimeFile
import com.jalnoren.plugin.parentcenter.file.CourseRoomDataFile
import com.jalnoren.utils.BBLogUtil

object CourseRoomManager {

    /**
     * These are strict comparisons against 1800, 3600 and 5400, so a time exactly on a threshold
     * is not over it.
     */
    fun isOverThirtyMinutes(time: Long): Boolean {
        return time > 1800
    }

    fun isOverSixtyMinutes(time: Long): Boolean {
        return time > 3600
    }

    fun isOverNinetyMinutes(time: Long): Boolean {
        return time > 5400
    }

    /**
     * 各年龄段目标完成情况100%的课程数.
     */
    fun countOverTimeCourses(age: String): Int {
        var completeCourses = 0
        CourseRoomDataFile.getCourseListByAge(age)
            ?.let { _allCourseList ->
                AppGameTotalTimeFile.loadGameTotalTime()
                // Apps with times 3000 and 2500 give 5500, which is above 5400, so the course is
                // counted. A null course list returns 0.
                _allCourseList.forEach { courseBean ->
                    countAppGameTime(courseBean)

                    if (isOverNinetyMinutes(courseBean.allAppGameTime)) {
                        completeCourses++
                    }
                }
            }
        return completeCourses
    }

    /** Sums the play time of the course's apps (as last loaded from AppGameTotalTimeFile) into allAppGameTime. */
    fun countAppGameTime(courseBean: CourseBean) {
        //清空当前专辑数据
        courseBean.allAppGameTime = 0
        courseBean.app_list?.forEach { appRspBean ->
            appRspBean?.let {
                val gameTotalTimeBean = AppGameTotalTimeFile.getBeanByPackage(it.app_key)
                BBLogUtil.e("getGoalCompleteNum ${it.app_key} ${gameTotalTimeBean != null}")
                gameTotalTimeBean?.let { timeBean ->
                    courseBean.allAppGameTime += timeBean.gameTime
                }
            }
        }
    }
}
