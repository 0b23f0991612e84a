/*
 * Forwards rest and night-rest switches, resets and pauses to the Timer plugin; each is skipped
 * when get() finds no ITimer.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.ITimer;
import com.jalnoren.utils.PluginUtil;

/**
 * 计时插件的入口
 */
public class TimerPao {

    private static ITimer get() {
        Object plugin = PluginUtil.INSTANCE.getPlugin("Timer");
        return plugin instanceof ITimer ? (ITimer) plugin : null;
    }

    public static void resetRestUseTime() {
        if (get() != null) {
            get().resetRestUseTime();
        }
    }

    public static void setRestSwitch(boolean enable) {
        if (get() != null) {
            get().setRestSwitch(enable);
        }
    }

    public static void setEnableNightRest(boolean enable) {
        if (get() != null) {
            get().setEnableNightRest(enable);
        }
    }

    /**
     * Without the plugin it is never sleep time; && skips the second lookup when the first gives
     * null.
     */
    public static boolean isSleepTime() {
        return get() != null && get().isSleepTime();
    }

    public static void stopTime() {
        if (get() != null) {
            get().stopTime();
        }
    }
}
