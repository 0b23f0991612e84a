/*
 * Plain holder for two strings, update_time and video_url, both starting empty.
 */
package com.jalnoren.plugin.rest.bean

class EyeExercisesVideoBean {
    var update_time = ""
    var video_url = ""
}
