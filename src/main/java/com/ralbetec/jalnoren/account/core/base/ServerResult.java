/*
 * Envelope whose protected fields subclasses read directly.
 */
package com.ralbetec.jalnoren.account.core.base;

import java.util.Collection;

/**
 * 服务器返回：{"status":"1","info":"...","data":...}，status 为 "1" 表示成功
 */
public class ServerResult<T> {
    protected String status;
    protected String info;
    protected T data;

    public boolean isSuccess() {
        return "1".equals(status);
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public boolean isNotEmpty() {
        // Null data and an empty Collection count as empty; any other non-null data, such as an
        // empty String, counts as not empty.
        return data != null && !(data instanceof Collection && ((Collection<?>) data).isEmpty());
    }
}
