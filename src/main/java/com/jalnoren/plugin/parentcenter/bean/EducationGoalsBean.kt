package com.jalnoren.plugin.parentcenter.bean

/** A subject's education goal and its cards, one per age band. */
class EducationGoalsBean(val goals: String) {
    class Card(val ageTip: String, val bgResId: Int, val content: String)

    val cards = mutableListOf<Card>()

    fun addCardData(ageTip: String, bgResId: Int, content: String) {
        cards.add(Card(ageTip, bgResId, content))
    }
}
