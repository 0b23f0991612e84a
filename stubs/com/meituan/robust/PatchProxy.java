package com.meituan.robust;

/**
 * Stand-in for Robust's dispatcher: a call is taken over only when a redirect is set and supports it.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, String method, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(method, params)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(method, params);
        }
        return result;
    }
}
