/*
 * Tests the exit screens shown on back from the game: the plain screen when the promoted app is
 * installed, the promotion screen when it is not, and handing a downloaded ad app to the
 * installer. install adds a package to Robolectric's package manager, and each test starts with
 * none installed, so which exit screen appears depends on that call. Results are read from the top
 * activity, log tags, bridge calls, external intents and ShadowProcess.
 */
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

    /**
     * Only the package name is set, which is enough for the package manager to report the package
     * as installed.
     */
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
        // Continuing the game must also send showTreasureBox to the Lua side.
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.stream().anyMatch(c -> c.contains("showTreasureBox")));
        app.back().tap("退出游戏");
        assertTrue(MiscPluginsTest.logged("AiolosAnalysis", "退出弹窗 退出游戏"));
        // Leaving the game is checked by the process having been killed under ShadowProcess.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theSuperAppIsPromotedWhenItIsNotInstalled() {
        AppDriver app = MiscPluginsTest.start();
        // With the promoted app not installed, back leads to LocalApkExitActivity rather than
        // DefaultExitActivity.
        app.back();
        assertTrue(app.top() instanceof LocalApkExitActivity);
        app.tap("马上玩");
        assertTrue(app.top() instanceof Main);
        assertEquals("market://details?id=com.ralbetec.superapp", app.external.get(app.external.size() - 1).getDataString());
        assertTrue(MiscPluginsTest.logged("UmengAnalytics", "马上玩"));
    }

    @Test
    public void aDownloadedAppOfTheExitAdIsHandedToTheInstaller() throws Exception {
        AppDriver app = MiscPluginsTest.start();
        // C.Path keeps the SD card of the first application of this JVM.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(com.jalnoren.app.C.Path.PUBLIC_PATH).getParentFile().toPath());
        java.io.File apk = new java.io.File(com.jalnoren.utils.PathUtil.getApkPath("org.example.game"));
        apk.getParentFile().mkdirs();
        // The build's resources.ap_ is copied so a file exists at the apk path, and
        // REPLACE_EXISTING lets the test run again over it.
        java.nio.file.Files.copy(java.nio.file.Paths.get("target/resources.ap_"), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        app.top().startActivity(new android.content.Intent(app.top(), LocalApkExitActivity.class)
                .putExtra("data", "{\"appKey\":\"org.example.game\",\"adType\":\"uninstall\",\"localImagePath\":\"\"}"));
        app.idle().tap("马上玩");
        android.content.Intent install = app.external.get(app.external.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI rather than a file path, since Android does not
        // allow file URIs to be passed to other apps.
        assertEquals("content", install.getData().getScheme());
    }
}
