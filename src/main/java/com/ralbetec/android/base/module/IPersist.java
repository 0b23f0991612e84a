/*
 * Interface of a persistence module. obtainPersist, useCommit and useApply each return an
 * IPersist.
 */
package com.ralbetec.android.base.module;

/**
 * 持久化模块：按模块取得存储，存取键值
 */
public interface IPersist {
    IPersist obtainPersist(String moduleName, int type, boolean multi);

    IPersist useCommit();

    IPersist useApply();

    String[] listDependencies();

    Object getIModuleImpl();

    String getModuleName();

    int getModuleVersion();

    String desc();

    void release();
}
