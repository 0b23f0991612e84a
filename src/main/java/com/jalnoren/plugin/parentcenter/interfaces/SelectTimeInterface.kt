/*
 * Single callback that delivers a selected time value as a string.
 */
package com.jalnoren.plugin.parentcenter.interfaces

interface SelectTimeInterface {
    fun selectTime(values: String)
}
