/*
 * Its shared instance's isValidTime accepts only two-digit hours 00–23 and minutes 00–59. For
 * example, "7:30" fails while "07:30" passes.
 */
package com.jalnoren.plugin.parentcenter.manager

class ParentsTimeDataManager {
    /** "HH:mm", 00:00 to 23:59. */
    fun isValidTime(time: String): Boolean = Regex("([01]\\d|2[0-3]):[0-5]\\d").matches(time)

    companion object {
        val instance = ParentsTimeDataManager()
    }
}
