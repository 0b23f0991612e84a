/*
 * Reads and writes the parents' mail list under DATA_PARENTS_MAIL in both the BaseFile store and
 * SpUtil, and reads fall back to SpUtil when the file entry is empty. Mails with open_type "4"
 * pass through a visibility check on userType: 1 shows only to developers, 2 only to
 * non-developers, and any other value shows to everyone. A user counts as a developer when debug
 * and forceNewDev are both set, or when the stored devUserType is "1".
 */
package com.jalnoren.plugin.parentcenter.file

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.bean.UserTypeBean
import com.jalnoren.managers.UserTypeManager
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 获取家长邮箱消息
 */
object ParentsMailFile : BaseFile("pm.b") {

    /**
     * 获取家长信消息列表
     */
    fun getParentsMail(): List<MailBean> {
        val type = object : TypeToken<MutableList<MailBean>>() {}.type
        var json = this.readString("DATA_PARENTS_MAIL", "")
        if (TextUtils.isEmpty(json)) {
            //为空时从SpUtil中获取数据
            json = SpUtil.getString("DATA_PARENTS_MAIL", "", true)
        }
        val list: MutableList<MailBean>? = if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else ArrayList()
        // Gson can return null for JSON "null", so null falls back to an empty list here.
        val all = list ?: ArrayList()
        val result: MutableList<MailBean> = ArrayList()
        for (mail in all) {
            //open_type为4时需判断当前用户是否可见
            if (TextUtils.equals(mail.open_type, "4")) {
                if (isMailVisible(mail)) {
                    //满足条件再添加
                    result.add(mail)
                }
            } else {
                result.add(mail)
            }
        }
        return result
    }

    /**
     * 保存家长邮箱消息
     */
    fun saveParentsMail(mail: List<MailBean>?) {
        // A null list leaves both stores as they are, while an empty list writes "[]".
        if (mail == null) return
        val json = Gson().toJson(mail)
        this.writeString("DATA_PARENTS_MAIL", json)
        // Writing the same JSON to SpUtil keeps the read fallback above in step with the file.
        SpUtil.putString("DATA_PARENTS_MAIL", json, true)
    }

    val isForceNewDev: Boolean
        get() = SpUtil.getBoolean("forceNewDev", false)

    /**
     * 当前用户是否可见
     */
    private fun isMailVisible(bean: MailBean): Boolean {
        var visible = true
        when (bean.userType) {
            1 ->                 //开发者
                visible = isDeveloper
            2 ->               //非开发者
                visible = !isDeveloper
            else -> {
            }
        }
        return visible
    }

    /**
     * 判断当前用户是否是开发者
     */
    private val isDeveloper: Boolean
        get() {
            // The forceNewDev override counts only in debug builds; otherwise the stored user type
            // decides.
            if (App.get().debug) {
                if (isForceNewDev) {
                    return true
                }
            }
            val userTypeBean: UserTypeBean? = UserTypeManager.get().getUserType()
            // Only a devUserType of exactly "1" counts as a developer.
            return TextUtils.equals("1", userTypeBean!!.devUserType)
        }
}
