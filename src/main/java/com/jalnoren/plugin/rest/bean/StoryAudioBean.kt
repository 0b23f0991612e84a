/*
 * Holds one recommended story audio: its id, update time and two audio URLs.
 */
package com.jalnoren.plugin.rest.bean

class StoryAudioBean {
    var id = ""
    var updateTime = ""
    var baiduAudioUrl = ""
    var aliAudioUrl = ""
}
