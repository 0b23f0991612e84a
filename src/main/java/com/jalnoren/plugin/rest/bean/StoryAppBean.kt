/*
 * Holds one recommended app entry: its two app keys, update time and image.
 */
package com.jalnoren.plugin.rest.bean

class StoryAppBean {
    var appKey = ""
    var oppoAppKey = ""
    var updateTime = ""
    var image = ""
}
