/*
 * Same shape as ActivityBannerBean: a nullable image and link.
 */
package com.jalnoren.plugin.parentcenter.bean

class MiniProgramBannerBean {
    var image: String? = null
    var link: String? = null
}
