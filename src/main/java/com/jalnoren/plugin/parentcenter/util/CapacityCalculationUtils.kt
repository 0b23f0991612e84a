package com.jalnoren.plugin.parentcenter.util

/**
 * Scores one course session 0..100: time played (up to 30 min), the subject's sessions so far (up to
 * 10), and a bonus when the app is meant for an older child than the baby.
 */
class CapacityCalculationUtils {
    fun calculateScore(appAge: Int, ageMonth: Int, totalTime: Long, count: Int): Int {
        var score = 40 + (totalTime / 60).toInt().coerceAtMost(30) + 2 * count.coerceAtMost(10)
        if (appAge * 12 > ageMonth) score += 10
        return score.coerceAtMost(100)
    }
}
