package com.jalnoren.plugin.parentcenter.common

object AppConstants {
    /** Whether the parent center may keep its data on the SD card. */
    var writeSdCard = false
}
