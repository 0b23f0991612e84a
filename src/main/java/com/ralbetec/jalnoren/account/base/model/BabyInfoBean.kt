/*
 * Mutable holder for a child's name, birthday as a Long, and a sex code.
 */
package com.ralbetec.jalnoren.account.base.model

class BabyInfoBean {

    var name = ""
        set(value) {
            field = value
        }
    var birthday: Long = 0

    var sex = ""
        set(value) {
            field = value
        }

    /**
     * True unless sex is exactly "1" or "2"; any other value, including the default, counts as
     * unset.
     */
    fun isNotSetSex(): Boolean {
        return "1" != sex && "2" != sex
    }
}
