/*
 * Holds a membership record as strings; is_pay "1" means active, "2" means expired, and any other
 * value makes both checks false.
 */
package com.ralbetec.jalnoren.account.base.model

/**
 * 会员信息
 */
data class VipInfoBean(var vip_type: String, //会员类型编号
                       var is_pay: String,//会员状态 1没有过期,2过期
                       var vip_start_time: String,//会员开始时间
                       var vip_end_time: String) {

    fun isPay(): Boolean {
        return "1" == is_pay
    }

    fun isPayOverdue(): Boolean {
        return "2" == is_pay
    }
}
