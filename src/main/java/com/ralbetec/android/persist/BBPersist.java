/*
 * Base for persistence modules: each construction replaces the static application context that
 * SharedPreferenceImpl reads, and subclasses hand out an IPersist per module name and type.
 */
package com.ralbetec.android.persist;

import android.content.Context;

import com.ralbetec.android.base.module.IPersist;

/**
 * 持久化模块基类，保存应用Context
 */
public abstract class BBPersist {
    static Context appContext;
    protected boolean isDebug;

    public BBPersist(Context context, boolean openLog) {
        appContext = context.getApplicationContext();
        isDebug = openLog;
    }

    public abstract IPersist obtainPersist(String moduleName, int type, boolean multi);

    /**
     * 模块在持久化中的名字：模块名_类型
     */
    protected String getModuleName(String moduleName, int type) {
        // For example, getModuleName("account", 2) returns "account_2".
        return moduleName + "_" + type;
    }
}
