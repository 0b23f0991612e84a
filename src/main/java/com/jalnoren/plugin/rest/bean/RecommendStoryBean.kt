package com.jalnoren.plugin.rest.bean

/**
 * Recommended stories and apps for the rest screen, for the child's age.
 */
class RecommendStoryBean {
    var age = ""
    var recommendUpdateTime = ""
    var appUpdateTime = ""
    var storyAudioList: List<StoryAudioBean>? = null
    var storyAppList: List<StoryAppBean>? = null
}
