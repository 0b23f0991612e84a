/*
 * Hands out one IPersist per module key, creating each through SharedPreferenceImpl on first
 * request and caching it in a map until release empties the cache. The module itself is a single
 * shared instance reached through getInstance. Each patchable method first asks PatchProxy whether
 * a replacement body should run, and returns that result instead when it does.
 */
package com.ralbetec.android.persist;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.android.base.module.IPersist;

import java.util.HashMap;
import java.util.Map;

public class BBFilePersist extends BBPersist implements IPersist {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by getInstance with double-checked locking; volatile so a thread passing the
     * unlocked null check sees a fully constructed object.
     */
    private static volatile BBFilePersist instance;
    /**
     * Holds the last IPersist that obtainPersist returned; release resets it to null.
     */
    private IPersist mImpl;

    /**
     * Cache keyed by the name getModuleName(moduleName, 1) derives, so repeated requests for the
     * same key get the same IPersist back.
     */
    private volatile Map<String, IPersist> BBPERSIST_INSTANCE_MAP = new HashMap<>();

    private BBFilePersist(Context context, boolean openLog) {
        super(context, openLog);
    }

    public static BBPersist getInstance(Context context, boolean openLog) {
        // The boolean reaches the patch proxy boxed as a Byte: 1 for true, 0 for false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Byte(openLog ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "getInstance(Context,boolean)", new Class[]{Context.class, boolean.class}, BBPersist.class);
        if (proxy.isSupported) {
            return (BBPersist) proxy.result;
        }
        // Only the first call's context and openLog build the instance; arguments of later calls
        // are ignored.
        if (instance == null) {
            synchronized (BBSPPersist.class) {
                if (instance == null) {
                    instance = new BBFilePersist(context, openLog);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized IPersist obtainPersist(String moduleName, int type, boolean multi) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{moduleName, new Integer(type), new Byte(multi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "obtainPersist(String,int,boolean)", new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, IPersist.class);
        if (proxy.isSupported) {
            return (IPersist) proxy.result;
        }
        String module = getModuleName(moduleName, 1);
        mImpl = BBPERSIST_INSTANCE_MAP.get(module);
        if (mImpl == null) {
            // The implementation is created from the raw moduleName, while the cache entry is
            // stored under the derived key.
            mImpl = SharedPreferenceImpl.getInstance(moduleName);
            BBPERSIST_INSTANCE_MAP.put(module, mImpl);
        }
        return mImpl;
    }

    @Override
    public IPersist useCommit() {
        return null;
    }

    @Override
    public IPersist useApply() {
        return null;
    }

    @Override
    public String[] listDependencies() {
        return new String[]{""};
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
        if (isDebug) {
            return "";
        } else {
            return null;
        }
    }

    @Override
    public synchronized void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the map means the next obtainPersist for any module calls
        // SharedPreferenceImpl.getInstance again.
        BBPERSIST_INSTANCE_MAP.clear();
        if (mImpl == null) {
            return;
        }
        mImpl = null;
    }
}
