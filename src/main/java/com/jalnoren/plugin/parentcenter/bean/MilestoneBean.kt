/*
 * Holds one unit's milestone state and its app list. Each app is a package name with a time, and
 * addUnitApp appends one to that list.
 */
package com.jalnoren.plugin.parentcenter.bean

class MilestoneBean {
    class UnitApp(var packName: String, var time: Long)

    var unitId: String? = null
    var updateTime: Long = 0
    var takeEffect = false
    var message: String = ""
    var advancedMsg: String = ""
    var apps: MutableList<UnitApp> = mutableListOf()

    fun addUnitApp(packName: String, time: Long) {
        apps.add(UnitApp(packName, time))
    }
}
