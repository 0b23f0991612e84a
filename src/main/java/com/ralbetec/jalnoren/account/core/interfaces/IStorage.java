/*
 * Keyed string store: initData prepares it and isEnable reports whether it is available, before
 * any reads and writes.
 */
package com.ralbetec.jalnoren.account.core.interfaces;

/**
 * 账号数据的一种存储
 */
public interface IStorage {
    void initData();

    String readData(String key);

    boolean isEnable();

    void writeData(String key, String value);
}
