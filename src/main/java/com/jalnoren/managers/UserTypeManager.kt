package com.jalnoren.managers

import com.google.gson.Gson
import com.jalnoren.bean.UserTypeBean
import com.jalnoren.utils.SpUtil

/** The kind of user on this device, kept in the preferences (USER_TYPE); a plain user by default. */
class UserTypeManager {
    fun getUserType(): UserTypeBean? =
        Gson().fromJson(SpUtil.getString("USER_TYPE", ""), UserTypeBean::class.java) ?: UserTypeBean()

    companion object {
        private val instance = UserTypeManager()

        @JvmStatic
        fun get() = instance
    }
}
