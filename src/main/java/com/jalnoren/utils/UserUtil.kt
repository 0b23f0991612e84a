package com.jalnoren.utils

import java.util.Calendar

object UserUtil {
    /** Whole months from the birthday (ms) to now; 0 for a future birthday. */
    @JvmStatic
    fun calculateAge(birthday: Long): Int {
        val now = Calendar.getInstance()
        val birth = Calendar.getInstance().apply { timeInMillis = birthday }
        if (birth.after(now)) return 0
        var months = (now[Calendar.YEAR] - birth[Calendar.YEAR]) * 12 + now[Calendar.MONTH] - birth[Calendar.MONTH]
        if (now[Calendar.DAY_OF_MONTH] < birth[Calendar.DAY_OF_MONTH]) months--
        return months
    }
}
