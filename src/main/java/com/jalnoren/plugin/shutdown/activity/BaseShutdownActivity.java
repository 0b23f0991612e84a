/*
 * Shared base for the shutdown screens that guards creation, reports how long the screen took to
 * appear, and offers exitGame for quitting. onCreate kills the process if the app has no main
 * activity. Otherwise it measures the time since the SHUT_DOWN_LOAD timestamp and reports it as a
 * bucket label. finish marks PluginShutdown dismissed, and a fold change simply finishes the
 * screen. Subclasses supply their layout by overriding initContentView.
 */
package com.jalnoren.plugin.shutdown.activity;

import android.os.Bundle;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseActivity;
import com.jalnoren.plugin.shutdown.PluginShutdown;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.SpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*************************
 * 此类主要用于处理 Activity 的基础操作，父类为 BaseActivity
 *************************/
public class BaseShutdownActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View initContentView() {
        return null;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStop()", new Class[0], void.class).isSupported) {
            return;
        } else {
            super.onStop();
            // Sound effects are freed whenever the screen stops, even if it was never dismissed
            // through a button.
            SoundUtil.get().releaseEffect();
        }
    }

    /**
     * 关闭当前页面
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "finish()", new Class[0], void.class).isSupported) {
            return;
        } else {
            super.finish();
            // Set after super.finish, so every path that finishes the screen, including
            // onFoldChange, marks the plugin dismissed.
            PluginShutdown.isDismiss = true;
        }
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class).isSupported) {
            return;
        }

        // The timer is stopped and the parent-centre exit events are sent before App.exit runs, so
        // both happen before the app goes down.
        TimerPao.stopTime();// 停止在线时长定时器

        ParentCenterPao.exitGameEvents();

        App.get().exit();

    }

    @Override
    public void onFoldChange(boolean foldState) {
        if (PatchProxy.proxy(new Object[]{new Byte(foldState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onFoldChange(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        } else {
            // A fold change closes the screen instead of laying it out again.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // Without a main activity the process is killed and the rest of onCreate never runs.
        if (App.get().mainActivity == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        // A missing key reads as 0. Elapsed time is then the whole clock value and lands in the
        // top bucket; a stored time in the future sends nothing.
        long fromTime = SpUtil.getLong("SHUT_DOWN_LOAD", 0);
        long toTime = System.currentTimeMillis();
        if (toTime > fromTime) {
            long time = toTime - fromTime;
            String flag = "0-0.5s";
            //统计从记录的时间到页面创建的耗时
            if (time <= 500) {
                flag = "0-0.5s";
            } else if (time <= 1000) {
                flag = "0.6-1s";
            } else if (time <= 2000) {
                flag = "1-2s";
            } else if (time <= 3000) {
                flag = "2-3s";
            } else if (time <= 4000) {
                flag = "3-4s";
            } else {
                flag = "4s以上";
            }
            // Sends the network type string together with the bucket label.
            UmengAnalytics.get().sendEventWithMap("B31831BAB1CD0EA81E12D71A12B7FC59", NetUtil.getNetString(), flag);
        }
    }

    @Override
    public boolean isAdaptFold() {
        return true;
    }
}
