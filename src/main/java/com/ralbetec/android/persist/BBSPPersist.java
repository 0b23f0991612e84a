/*
 * Abstract SharedPreferences persistence base that only forwards the context and log flag to
 * BBPersist.
 */
package com.ralbetec.android.persist;

import android.content.Context;

/**
 * SharedPreferences 持久化模块
 */
public abstract class BBSPPersist extends BBPersist {
    public BBSPPersist(Context context, boolean openLog) {
        super(context, openLog);
    }
}
