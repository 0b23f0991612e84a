/*
 * Holder for an audio path, its duration string, an audio id and a Svga flag.
 */
package com.jalnoren.plugin.rest.bean

class RestQiqiBean {
    var audio = ""
    var audioTime = "0"
    var isShowSvga: Boolean = false
    var audioId: Int = 0
}
