package com.jalnoren.plugins.pao;

import com.jalnoren.utils.PluginUtil;

/** Facade of the Pay plugin. */
public class PayPao {
    public static boolean hasPayPlugin() {
        return PluginUtil.INSTANCE.getPlugin("Pay") != null;
    }
}
