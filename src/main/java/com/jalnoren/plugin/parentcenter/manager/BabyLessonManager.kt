/*
 * Maps an age code from "1" to "5" to an age-range label, a goal label and an age card drawable.
 * Any other code falls back to the values for "1". The two label lists are filled lazily on the
 * first lookup and then reused. Because of that, the index each code picks in the when blocks must
 * match the order of the add calls.
 */
package com.jalnoren.plugin.parentcenter.manager

import com.jalnoren.plugin.parentcenter.R

/**
 * 课程数据管理类.
 */
object BabyLessonManager {

    /**
     * Codes are compared by string equality, so "1" matches but "01" or " 1" falls to the default
     * branch.
     */
    private var ageCode1 = "1"
    private var ageCode2 = "2"
    private var ageCode3 = "3"
    private var ageCode4 = "4"
    private var ageCode5 = "5"

    //年龄标签
    private var ageLabels: MutableList<String> = ArrayList()

    //育儿目标
    private var goalLabels: MutableList<String> = ArrayList()

    /**
     * 获取年龄标签.
     *
     * @param age 1/2/3/4/5
     */
    fun getAgeLabel(age: String): String {
        // The list is filled only once, and its order is the index the codes pick: "3" returns
        // index 2, "3-4岁", and "7" returns "0-2岁".
        if (ageLabels.isEmpty()) {
            ageLabels.add("0-2岁")
            ageLabels.add("2-3岁")
            ageLabels.add("3-4岁")
            ageLabels.add("4-5岁")
            ageLabels.add("5+岁")
        }
        return when (age) {
            ageCode1 -> ageLabels[0]
            ageCode2 -> ageLabels[1]
            ageCode3 -> ageLabels[2]
            ageCode4 -> ageLabels[3]
            ageCode5 -> ageLabels[4]
            else -> ageLabels[0]
        }
    }

    /**
     * 获取育儿目标标签.
     *
     * @param age 1/2/3/4/5
     */
    fun getGoalLabel(age: String): String {
        if (goalLabels.isEmpty()) {
            goalLabels.add("教育目标")
            goalLabels.add("教育目标")
            goalLabels.add("教育目标")
            goalLabels.add("教育目标")
            goalLabels.add("教育目标")
        }

        return when (age) {
            ageCode1 -> goalLabels[0]
            ageCode2 -> goalLabels[1]
            ageCode3 -> goalLabels[2]
            ageCode4 -> goalLabels[3]
            ageCode5 -> goalLabels[4]
            else -> goalLabels[0]
        }
    }

    /**
     * 获取课程卡片.
     *
     * @param age 1/2/3/4/5
     */
    fun getAgeCardIcon(age: String): Int {
        return when (age) {
            ageCode1 -> R.mipmap.age_card_1
            ageCode2 -> R.mipmap.age_card_2
            ageCode3 -> R.mipmap.age_card_3
            ageCode4 -> R.mipmap.age_card_4
            ageCode5 -> R.mipmap.age_card_5
            else -> R.mipmap.age_card_1
        }
    }
}
