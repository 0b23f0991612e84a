/*
 * Exposes the anti-addiction rest settings to route requests: setters forward a boolean param to
 * TimerPao and reply success, while getters reply with a TimerPao result or with a value read from
 * PCKeyChainUtils using a fixed default.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.utils.PCKeyChainUtils;

/**
 * Describe:防沉迷路由表
 */

public class RestRouteTable extends BBRouteTable {

    public RestRouteTable(String bbRouteTableKey) {
        super(bbRouteTableKey);
    }

    @Override
    public void handleRequest(BBRouteRequest bbRouteRequest) {
        super.handleRequest(bbRouteRequest);
        // Unmatched method names get no reply from this class.
        switch (bbRouteRequest.method) {
            case "setRestSwitch":
                setRestSwitch();
                break;
            case "setEnableNightRest":
                setNightRestEnabled();
                break;
            case "isSleepTime":
                isSleepTime();
                break;
            case "getSleepTime":
                getSleepTime();
                break;
            case "getWakeTime":
                getWakeTime();
                break;
            case "nightRestSwitch":
                isNightRestOn();
                break;
        }
    }

    /**
     * 设置防沉迷提醒开关
     */
    private void setRestSwitch() {
        TimerPao.setRestSwitch(getBooleanParam("enable"));
        callback(BBRouteConstant.success());
    }

    /**
     * 设置夜间防沉迷模式开关
     */
    private void setNightRestEnabled() {
        TimerPao.setEnableNightRest(getBooleanParam("enable"));
        callback(BBRouteConstant.success());
    }

    /**
     * 获取当前是否是睡觉时间
     */
    private void isSleepTime() {
        callbackBoolean(TimerPao.isSleepTime());
    }

    /**
     * 获取睡觉时间
     */
    private void getSleepTime() {
        // When PC_SleepTime has never been stored, the default "22:00" is returned; getWakeTime
        // uses "08:00" the same way.
        callbackData(PCKeyChainUtils.INSTANCE.getValues("PC_SleepTime", "22:00"));
    }


    /**
     * 获取起床时间
     */
    private void getWakeTime() {
        callbackData(PCKeyChainUtils.INSTANCE.getValues("PC_WakeTime", "08:00"));
    }

    /**
     * 查询当前夜间防沉迷模式是开启还是关闭
     */
    private void isNightRestOn() {
        // The flag is stored as a string: only "1" reads as on, so "0" or any other value gives
        // false, and an unset key defaults to "1", which gives true.
        callbackBoolean("1".equals(PCKeyChainUtils.INSTANCE.getValues("PC_NightRest", "1")));
    }
}
