package com.jalnoren.plugins.pao;

import com.jalnoren.plugin.timer.PluginTimer;
import com.jalnoren.utils.PluginUtil;

/**
 * Facade of the timer plugin (rest reminders and play-time upload).
 */
public class TimerPao {

    private static PluginTimer plugin() {
        return (PluginTimer) PluginUtil.INSTANCE.getPlugin("Timer");
    }

    public static void setRestSwitch(boolean enable) {
        if (plugin() != null) plugin().setRestSwitch(enable);
    }

    public static void setEnableNightRest(boolean enable) {
        if (plugin() != null) plugin().setEnableNightRest(enable);
    }

    public static boolean isSleepTime() {
        return plugin() != null && plugin().isSleepTime();
    }

    public static void resetRestUseTime() {
        if (plugin() != null) plugin().resetRestUseTime();
    }

    public static void stopTime() {
        if (plugin() != null) plugin().stopTime();
    }
}
