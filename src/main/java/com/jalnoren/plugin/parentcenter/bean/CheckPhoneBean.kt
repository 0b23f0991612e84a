/*
 * Holds the phone verification token, which defaults to an empty string.
 */
package com.jalnoren.plugin.parentcenter.bean

class CheckPhoneBean {
    /**
     * 手机验证成功码
     */
    var token: String? = ""
}
