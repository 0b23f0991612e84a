package com.jalnoren.utils

import java.util.Calendar

object UserUtil {
    /** Whole months from the birthday (ms) to now; 0 for a future birthday. */
    @JvmStatic
    fun calculateAge(birthday: Long): Int {
        val now = Calendar.getInstance()
        val birth = Calendar.getInstance().apply { timeInMillis = birthday }
        if (birth.after(now)) return 0
        var months = (now[Calendar.YEAR] - birth[Calendar.YEAR]) * 12 + now[Calendar.MONTH] - birth[Calendar.MONTH]
        if (now[Calendar.DAY_OF_MONTH] < birth[Calendar.DAY_OF_MONTH]) months--
        return months
    }

    /** Opens QQ on the group with this key; false when QQ can't be opened. The default group's key is the meta-data QQ_GROUP_KEY. */
    @JvmStatic
    @JvmOverloads
    fun joinQQGroup(key: String = com.jalnoren.app.App.getMetaData().getString("QQ_GROUP_KEY", "")): Boolean {
        val uri = android.net.Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri)
        val activity = com.jalnoren.app.App.get().curActivity ?: return false
        if (intent.resolveActivity(activity.packageManager) == null) return false
        activity.startActivity(intent)
        return true
    }
}
