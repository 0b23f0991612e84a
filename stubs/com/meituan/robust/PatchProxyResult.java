package com.meituan.robust;

/**
 * Stand-in for Robust's proxy result: whether a patch ran the call, and what it returned.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
