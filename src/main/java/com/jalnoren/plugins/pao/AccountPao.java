/*
 * Static facade over the Account plugin, which get() looks up by name on every use. Without the
 * plugin, the strings are empty, the flags are false and the void calls do nothing.
 * showSetupBabyInfoDialog then returns a new Dialog on the current activity.
 */
package com.jalnoren.plugins.pao;

import android.app.Dialog;

import com.jalnoren.app.App;
import com.jalnoren.plugins.interfaces.IAccount;
import com.jalnoren.utils.PluginUtil;

import java.util.List;

/**
 * 帐号插件的入口，插件不在时给出未登录、未付费的结果
 */
public class AccountPao {

    private static IAccount get() {
        return (IAccount) PluginUtil.INSTANCE.getPlugin("Account");
    }

    public static String getUserInfo() {
        // get() runs once for the null check and again for the call.
        return get() == null ? "" : get().getUserInfo();
    }

    public static String getAccount() {
        return get() == null ? "" : get().getAccount();
    }

    public static boolean isPaid() {
        return get() != null && get().isPaid();
    }

    public static boolean isRegularMembers() {
        return get() != null && get().isRegularMembers();
    }

    public static boolean isRegularMembersOverdue() {
        return get() != null && get().isRegularMembersOverdue();
    }

    public static boolean isSuperRegularMembers() {
        return get() != null && get().isSuperRegularMembers();
    }

    public static boolean isSuperRegularMembersOverdue() {
        return get() != null && get().isSuperRegularMembersOverdue();
    }

    public static void getSkuDetails() {
        if (get() != null) {
            get().getSkuDetails();
        }
    }

    public static void sysInAppOrder(List<String> orderList) {
        if (get() != null) {
            get().sysInAppOrder(orderList);
        }
    }

    public static Dialog showSetupBabyInfoDialog(String source) {
        // The fallback Dialog is created but not shown, so callers get an object instead of null.
        return get() == null ? new Dialog(App.get().getCurAct()) : get().showSetupBabyInfoDialog(source);
    }
}
