package com.jalnoren.plugins.pao;

import com.jalnoren.utils.PluginUtil;

/** Any plugin by its name; null when the build has none. */
public class BasePao {
    public static Object getPlugin(String name) {
        return PluginUtil.INSTANCE.getPlugin(name);
    }
}
