package com.jalnoren.plugins.pao;

import com.jalnoren.plugin.shutdown.PluginShutdown;
import com.jalnoren.utils.PluginUtil;

/**
 * Facade of the exit-screen plugin.
 */
public class ShutdownPao {

    /** Opens the exit screen; false when there is no exit-screen plugin. */
    public static boolean showShutdown() {
        Object plugin = PluginUtil.INSTANCE.getPlugin("Shutdown");
        if (!(plugin instanceof PluginShutdown)) {
            return false;
        }
        ((PluginShutdown) plugin).showShutdown();
        return true;
    }
}
