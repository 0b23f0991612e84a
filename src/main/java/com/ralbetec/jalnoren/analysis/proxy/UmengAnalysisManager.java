package com.ralbetec.jalnoren.analysis.proxy;

import android.app.Activity;
import android.util.Log;

import com.ralbetec.jalnoren.analysis.umeng.UmengConfig;

/**
 * Umeng page statistics: the pages shown and how long, once Umeng is set up; written to the log.
 */
public class UmengAnalysisManager {
    private static final UmengAnalysisManager INSTANCE = new UmengAnalysisManager();
    private long resumedAt;

    public static UmengAnalysisManager getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
        if (UmengConfig.initialized) {
            resumedAt = System.currentTimeMillis();
            Log.i("UmengAnalysis", "onResume " + activity.getClass().getSimpleName());
        }
    }

    public void onPause(Activity activity) {
        if (UmengConfig.initialized) {
            Log.i("UmengAnalysis", "onPause " + activity.getClass().getSimpleName() + " " + (System.currentTimeMillis() - resumedAt) + "ms");
        }
    }
}
