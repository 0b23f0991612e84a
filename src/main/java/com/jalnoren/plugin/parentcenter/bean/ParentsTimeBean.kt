package com.jalnoren.plugin.parentcenter.bean

import com.google.gson.annotations.SerializedName

//家长时间bean
class ParentsTimeBean {
    /**
     * 1.每日可用时长
     */
    @SerializedName("every_use_time")
    var everyUseTime: String = ""

    /**
     * 2. 每日整休时长
     */
    @SerializedName("every_rest_time")
    var everyRestTime: String = ""

    /**
     * 3. 每日睡眠时间
     */
    @SerializedName("sleep_time")
    var sleepTime: String = ""

    /**
     * 4. 每日睡眠起床时间的字符串
     */
    @SerializedName("getup_time")
    var getupTime: String = ""
}
