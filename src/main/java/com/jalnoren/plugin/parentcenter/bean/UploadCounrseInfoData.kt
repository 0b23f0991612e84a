package com.jalnoren.plugin.parentcenter.bean

/** The ability report of the course sessions, per subject 1..5 (science, math, language, vitality, art). */
class UploadCounrseInfoData {
    class Subject(var score: String, var num: String, var time: String)

    var subject_1: Subject? = null
    var subject_2: Subject? = null
    var subject_3: Subject? = null
    var subject_4: Subject? = null
    var subject_5: Subject? = null
    var tel: String? = null
    var app_key: String? = null
    var device_name: String? = null
    var score_min: String? = null
    var score_max: String? = null

    /** The range of one session's score, as CapacityCalculationUtils gives it. */
    fun initScorelimit() {
        score_min = "0"
        score_max = "100"
    }
}
