/*
 * Plain holder of a banner image and link, both null until set.
 */
package com.jalnoren.plugin.parentcenter.bean

class ActivityBannerBean {
    var image: String? = null
    var link: String? = null
}
