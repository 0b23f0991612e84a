/*
 * Stores course rooms, per-age course lists and last-clicked courses as JSON, each under its own
 * key. addCourses reads the whole age map, replaces one age's entry and writes the map back, and
 * getCourseListByAge reads the map again on each call. recordCourseClick builds a
 * LearningCourseBean, reloads the per-age last-click map into lastLearningCourses, sets that age's
 * entry, then saves both the map and a single last-click record. getLastLearningCourse reads only
 * the in-memory map, so it returns null until loadLastLearningCourses or recordCourseClick has
 * run.
 */
package com.jalnoren.plugin.parentcenter.file

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean
import com.jalnoren.plugin.parentcenter.bean.LearningCourseBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 课程数据、保存课程室的列表、课程列表及最后点击的课程
 */
object CourseRoomDataFile : BaseFile("cr.b") {

    //课程室列表
    fun getCourseRoomList(): MutableList<CourseRoomBean>? {
        val type = object : TypeToken<MutableList<CourseRoomBean>>() {}.type
        val json = getString("COURSE_ROOM_LIST", "")
        if (!TextUtils.isEmpty(json)) {
            return Gson().fromJson(json, type)
        }
        return null
    }

    //保存课程室列表
    fun saveCourseRoomList(data: MutableList<CourseRoomBean>) {
        // Unlike the other savers, this takes a non-null list, so it has no way to clear the key.
        putString("COURSE_ROOM_LIST", Gson().toJson(data))
    }

    //获取某个年龄段的课程列表
    fun getCourseListByAge(age: String): MutableList<CourseBean>? {
        val map = getCourseMap()
        if (map != null) {
            // The result is null both when no map is stored and when this age has no entry.
            return map[age]
        }
        return null
    }

    // 获取已获取的全部课程列表，与分类的年龄段有关
    fun getCourseMap(): MutableMap<String, MutableList<CourseBean>>? {
        val type = object : TypeToken<MutableMap<String, MutableList<CourseBean>>>() {}.type
        val json = getString("COURSE_MAP", "")
        return if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            null
        }
    }

    //保存某个年龄段的课程列表
    fun addCourses(age: String, courses: MutableList<CourseBean>?) {
        // Null courses leaves the stored map untouched; the age entry is not removed.
        if (courses == null) {
            return
        }
        var map = getCourseMap()
        if (map == null) {
            map = mutableMapOf()
        }
        // Example: saving "3-4" when the map holds "5-6" keeps both entries, and saving "3-4"
        // again replaces its list.
        map[age] = courses
        putString("COURSE_MAP", Gson().toJson(map))
    }

    //记录课程的点击，记录最后的点击
    fun recordCourseClick(id: String, name: String, age: String) {
        //记录最后点击的课程
        val courseBean = LearningCourseBean()
        courseBean.id = id
        courseBean.name = name
        courseBean.age = age
        courseBean.clickTime = System.currentTimeMillis()
        // loadLastLearningCourses sets lastLearningCourses as a side effect, so the map updated
        // below is the freshly read one; a new LinkedHashMap is used only when nothing is stored.
        if (loadLastLearningCourses() == null) {
            lastLearningCourses = LinkedHashMap()
        }
        // Each age keeps one entry, so a later click in the same age replaces the earlier course.
        lastLearningCourses!![courseBean.age] = courseBean
        putString("LAST_FOR_LEARNING_COURSE", Gson().toJson(lastLearningCourses))
        //记录课程最后点击
        saveLastClickCourse(courseBean)
    }

    // 保存关于某个课程的点击
    fun saveLastClickCourse(data: LearningCourseBean) {
        putString("LAST_CLICK_COURSE", Gson().toJson(data))
    }

    //内存数据
    var lastLearningCourses: MutableMap<String?, LearningCourseBean>? = null

    /**
     * 加载不同年龄段课程室最后的点击课程
     */
    fun loadLastLearningCourses(): MutableMap<String?, LearningCourseBean>? {
        val type = object : TypeToken<MutableMap<String?, LearningCourseBean>>() {}.type
        val json = getString("LAST_FOR_LEARNING_COURSE", "")
        lastLearningCourses = if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            null
        }
        return lastLearningCourses
    }

    // 获取最后的点击课程
    fun getLastLearningCourse(age: String): LearningCourseBean? {
        return lastLearningCourses?.get(age)
    }

    //获取最后点击的课程
    fun getLastClickCourse(): LearningCourseBean? {
        val type = object : TypeToken<LearningCourseBean>() {}.type
        val json = getString("LAST_CLICK_COURSE", "")
        return if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            null
        }
    }
}
