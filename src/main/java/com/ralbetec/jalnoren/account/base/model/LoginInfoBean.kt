/*
 * Holds a login response that Gson can fill, where userinfo and ucenter arrive as lists. The
 * userInfo and uCenter getters return the first element of their list, or null when the list is
 * null or empty. babyInfo goes through userInfo, so it is null whenever userinfo is null or empty.
 */
package com.ralbetec.jalnoren.account.base.model

import com.google.gson.annotations.SerializedName

class LoginInfoBean {

    var code: String? = null
    var msg: String? = null

    var notice_code: String? = null

    var userinfo: List<UserInfoBean>? = null

    val userInfo: UserInfoBean?
        get() {
            try {
                if (userinfo != null && !userinfo.isNullOrEmpty()) {
                    return userinfo!![0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    var ucenter: List<UcenterBean>? = null

    val uCenter: UcenterBean?
        get() {
            try {
                if (ucenter != null && !ucenter.isNullOrEmpty()) {
                    return ucenter!![0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    /**
     * Gson maps the JSON key in_app here instead of the property name.
     */
    @SerializedName("in_app")
    var inApp: List<InAppOrderBean>? = null

    @SerializedName("third_bind_list")
    var thirdBindList: List<ThirdBindInfoBean>? = null

    val babyInfo: BabyInfoBean?
        get() = userInfo?.babyInfo
}
