/*
 * Account user with nested lists and settings, all public so they can be filled or read directly.
 * Every list helper handles a null list without throwing.
 */
package com.ralbetec.jalnoren.account.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息（userinfo[0]）
 */
public class UserInfoBean {
    public String phone;
    public String avatar;
    public String account_id;
    public String account_sign_type;
    public String account_sign;
    //绑定小程序 1是
    public String binding_smallprogram;
    public List<BabyInfoBean> user_baby;
    public List<VipInfoBean> vip_list;
    //时间锁设置类型 0每日 1工作日/周末
    public String setting_type;
    public TimeSetting time_setting;
    public RestReminder rest_reminder;

    public String getPhone() {
        return phone;
    }

    /** The first baby is the main one. */
    public BabyInfoBean getBabyInfo() {
        // A null list and an empty list both give null; otherwise element 0 is returned, even if
        // it is null.
        return user_baby == null || user_baby.isEmpty() ? null : user_baby.get(0);
    }

    public void addBabyInfo(BabyInfoBean babyInfo) {
        // The list is created on the first add, so the first baby added becomes the one
        // getBabyInfo returns, and later adds go behind it.
        if (user_baby == null) {
            user_baby = new ArrayList<>();
        }
        user_baby.add(babyInfo);
    }

    /** 超级VIP：vip_type "0" */
    public VipInfoBean getSuperVipInfo() {
        // Returns the first matching entry, or null when there is no list or no match.
        if (vip_list != null) {
            for (VipInfoBean vip : vip_list) {
                if ("0".equals(vip.getVip_type())) {
                    return vip;
                }
            }
        }
        return null;
    }

    /** 是否有未过期的会员 */
    public boolean isPay() {
        // True as soon as any entry's own isPay() is true; a null or empty list gives false.
        if (vip_list != null) {
            for (VipInfoBean vip : vip_list) {
                if (vip.isPay()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBindingSmallprogram() {
        return "1".equals(binding_smallprogram);
    }

    /**
     * Holds three UseRestTime schedules side by side, and any of them may be null.
     */
    public static class TimeSetting {
        public UseRestTime everyday;
        public UseRestTime workday;
        public UseRestTime weekend;
    }

    public static class UseRestTime {
        /**
         * Both times stay strings as received; nothing here parses them.
         */
        public String use_time;
        public String rest_time;
    }

    public static class RestReminder {
        public Night night;
        public Alarm alarm;
        public Sitting sitting;
    }

    public static class Night {
        public String status;
        public String getup_time;
        public String sleep_time;
    }

    public static class Alarm {
        public String status;
        public String brush_time;
        public String eat_time;
        public String lunch_time;
    }

    public static class Sitting {
        public String status;
    }
}
