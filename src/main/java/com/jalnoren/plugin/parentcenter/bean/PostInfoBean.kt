/*
 * Holds a post's image, link, id and type, all nullable and given at construction.
 */
package com.jalnoren.plugin.parentcenter.bean

class PostInfoBean(var image: String?, var link: String?, var id: String?, var type: String?)
