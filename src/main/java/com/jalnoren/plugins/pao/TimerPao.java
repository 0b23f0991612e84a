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
}
