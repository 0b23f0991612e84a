/*
 * Passes the logout confirmation's title and commit text to the Account plugin's showLogoutDialog.
 * Without the plugin, nothing is shown.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAccount;
import com.jalnoren.utils.PluginUtil;

/**
 * 帐号插件的退出登录确认框
 */
public class AccountLogoutPao {

    public static void showLogoutDialog(String title, String commit) {
        IAccount plugin = (IAccount) PluginUtil.INSTANCE.getPlugin("Account");
        if (plugin != null) {
            plugin.showLogoutDialog(title, commit);
        }
    }
}
