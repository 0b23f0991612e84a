/*
 * Returns the Huawei account plugin cast to IThirdAccount; a plugin of another type would throw
 * ClassCastException.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IThirdAccount;
import com.jalnoren.utils.PluginUtil;

/**
 * 华为帐号插件的入口，插件不在时为 null
 */
public class HuaweiPao {
    public static IThirdAccount getAccountPlugin() {
        return (IThirdAccount) PluginUtil.INSTANCE.getPlugin("HuaweiAccount");
    }
}
