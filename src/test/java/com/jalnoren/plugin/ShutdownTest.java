package com.jalnoren.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Process;

import com.jalnoren.app.App;
import com.jalnoren.plugin.shutdown.activity.DefaultExitActivity;
import com.jalnoren.plugin.shutdown.activity.LocalApkExitActivity;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.Main;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ShutdownTest {

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(App.get().getPackageManager()).installPackage(info);
    }

    @Test
    public void thePlainExitScreenContinuesOrLeavesTheGame() {
        AppDriver app = MiscPluginsTest.start();
        install("com.ralbetec.superapp");
        app.back();
        assertTrue(app.top() instanceof DefaultExitActivity);
        app.tap("继续玩");
        assertTrue(app.top() instanceof Main);
        assertTrue(MiscPluginsTest.logged("AiolosAnalysis", "退出弹窗 继续游戏"));
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.stream().anyMatch(c -> c.contains("showTreasureBox")));
        app.back().tap("退出游戏");
        assertTrue(MiscPluginsTest.logged("AiolosAnalysis", "退出弹窗 退出游戏"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theSuperAppIsPromotedWhenItIsNotInstalled() {
        AppDriver app = MiscPluginsTest.start();
        app.back();
        assertTrue(app.top() instanceof LocalApkExitActivity);
        app.tap("马上玩");
        assertTrue(app.top() instanceof Main);
        assertEquals("market://details?id=com.ralbetec.superapp", app.external.get(app.external.size() - 1).getDataString());
        assertTrue(MiscPluginsTest.logged("UmengAnalytics", "马上玩"));
    }
}
