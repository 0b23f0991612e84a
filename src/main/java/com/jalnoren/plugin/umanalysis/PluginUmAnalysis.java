/*
 * Hooks Umeng analytics into the plugin lifecycle: initAnalysis and initModule set Umeng up, and
 * onPause and onResume forward each activity to the shared UmengAnalysisManager. Every method
 * first offers the call to a Robust PatchProxy redirect and returns if that handles it. Otherwise
 * it runs the base plugin step and then stops unless in the main process, so Umeng work happens
 * only there.
 */
package com.jalnoren.plugin.umanalysis;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager;
import com.ralbetec.jalnoren.analysis.umeng.UmengConfig;
import com.ralbetec.jalnoren.base.BBHelper;

public class PluginUmAnalysis extends BasePlugin {
    /**
     * Patch redirect consulted by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initAnalysis() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initAnalysis()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initAnalysis();
        if (!BBHelper.isMainProcess()) {
            return;
        }
        UmengConfig.initUmeng();
    }

    @Override
    public void initModule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initModule()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onApplicationCreate();
        if (!BBHelper.isMainProcess()) {
            return;
        }
        // The IS_UGAME app metadata flag is passed straight to UmengConfig.init; the two branches
        // differ only in that argument.
        if (App.get().METADATA.getBoolean("IS_UGAME")) {
            UmengConfig.init(true);
        } else {
            UmengConfig.init(false);
        }
    }


    @Override
    public void onPause(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "onPause(Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(activity);
        if (!BBHelper.isMainProcess()) {
            return;
        }
        UmengAnalysisManager.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "onResume(Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(activity);
        if (!BBHelper.isMainProcess()) {
            return;
        }
        UmengAnalysisManager.getInstance().onResume(activity);
    }
}
