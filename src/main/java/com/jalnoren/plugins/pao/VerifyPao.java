package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.utils.PluginUtil;

/** Facade of the Verify plugin (the parents' check); nothing happens without it. */
public class VerifyPao {
    public static void showVerify(int type, int code, String title, int orientation) {
        Object plugin = PluginUtil.INSTANCE.getPlugin("Verify");
        if (plugin instanceof IVerify) ((IVerify) plugin).showVerify(type, code, title, orientation);
    }
}
