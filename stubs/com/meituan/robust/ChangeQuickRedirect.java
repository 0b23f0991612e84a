package com.meituan.robust;

/**
 * Stand-in for Robust's hot-fix redirect: a patch that takes over the methods it supports.
 */
public interface ChangeQuickRedirect {
    boolean isSupport(String method, Object[] params);

    Object accessDispatch(String method, Object[] params);
}
