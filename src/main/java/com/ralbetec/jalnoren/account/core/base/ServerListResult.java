/*
 * List-typed result whose first-element helpers rely on isNotEmpty, so null or empty data yields
 * null and false.
 */
package com.ralbetec.jalnoren.account.core.base;

import java.util.List;

/**
 * data 为列表的服务器返回，firstData 为其第一项
 */
public class ServerListResult<T> extends ServerResult<List<T>> {

    public boolean isFirstDataNotNull() {
        return isNotEmpty() && data.get(0) != null;
    }

    public T getFirstData() {
        return isNotEmpty() ? data.get(0) : null;
    }
}
