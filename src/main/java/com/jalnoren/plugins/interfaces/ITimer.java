/*
 * Rest-timer plugin contract: reset used time, the rest and night-rest switches, a sleep-time
 * query and stop.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 计时（休息）插件
 */
public interface ITimer {
    void resetRestUseTime();

    void setRestSwitch(boolean enable);

    void setEnableNightRest(boolean enable);

    boolean isSleepTime();

    void stopTime();
}
