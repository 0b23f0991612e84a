/*
 * Gathers rest-screen resources in one object: sound paths and ids, a background bitmap, story, ad
 * and talk beans, and night and type flags.
 */
package com.jalnoren.plugin.rest.bean

import android.graphics.Bitmap

/**
 * 所有资源的集合
 */
class RestResourcesBean {
    /**
     * Both lists start empty rather than null, so they can be read before any sounds are set.
     */
    var restSoundPathList: List<String> = ArrayList()//所有音效的本地路径
    var restSoundIdList: List<Int> = ArrayList()//所有音效的id
    var restBgBitmap: Bitmap? = null//背景
    var storyAudioBean: StoryAudioBean? = null
    var storyAppBean: StoryAppBean? = null

    var isNight: Boolean = false //是否为夜间时间

    var restType: Int = 0

    var mCurSound: Int = 0

    var isPlayPathSound: Boolean = false//是否播放的本地的音效文件（true:播放本地  false:播放assets文件夹的音效）

    var mLocalADBean: LocalADBean? = null

    var restTalkBean: RestQiqiBean? = null

    var isShowTalk: Boolean = false


}
