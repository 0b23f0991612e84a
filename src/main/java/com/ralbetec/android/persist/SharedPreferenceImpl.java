/*
 * Wraps one private SharedPreferences file named by the caller. getInstance builds a new wrapper
 * on each call and reads the context stored by the BBPersist constructor, so that context must be
 * set first.
 */
package com.ralbetec.android.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.android.base.module.IPersist;

/**
 * 一个模块的存储：以模块名命名的 SharedPreferences 文件
 */
public class SharedPreferenceImpl implements IPersist {
    private final SharedPreferences prefs;

    private SharedPreferenceImpl(String name) {
        prefs = BBPersist.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static IPersist getInstance(String name) {
        return new SharedPreferenceImpl(name);
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    public IPersist obtainPersist(String moduleName, int type, boolean multi) {
        return getInstance(moduleName);
    }

    @Override
    public IPersist useCommit() {
        return this;
    }

    @Override
    public IPersist useApply() {
        return this;
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    @Override
    public Object getIModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "persist";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String desc() {
        return "";
    }

    @Override
    public void release() {
    }
}
