/*
 * Checks the app's cold start under Robolectric: the consent page and what declining or accepting
 * does, the permission guide, and launch parameters handed to Main. It also checks downloaded
 * agreement pages, how the game view is framed for a screen's aspect ratio, and what Main forwards
 * to the game through Cocos2dxLuaJavaBridge.CALLS and CallNative.USER_DEFAULTS. Most tests go
 * through startAndAccept, then inspect the top activity, its content root via gameRoot, stored
 * SpUtil values or files.
 */
package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementFirstConfirmationActivity;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity;
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartTest {
    /**
     * Extras may be null for a plain launch; after consent is accepted the driver is advanced by
     * 5000, after which the tests expect Main on top.
     */
    static AppDriver startAndAccept(Intent extras) {
        return AppDriver.launch(extras).accept().advance(5000);
    }

    /**
     * The first child of the content frame is the view the activity set; the layout tests tell the
     * framing variants apart by its type and its children.
     */
    static ViewGroup gameRoot(Activity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void coldStartEndsOnTheFullScreenGame() {
        AppDriver app = startAndAccept(null);
        Main main = (Main) app.top();
        assertEquals(1, app.activities.size());
        // At 640 by 360, a ratio of about 1.78, the game surface sits directly as the root's first
        // child with nothing before it.
        assertSame(main.getGameSurfaceView(), gameRoot(main).getChildAt(0));
    }

    @Test
    @Config(qualifiers = "w480dp-h360dp-land")
    public void aNearlySquareScreenFramesTheGame() {
        // 480 by 360 is a ratio of 1.33, and the root then starts and ends with an ImageView
        // around the game.
        ViewGroup root = gameRoot(startAndAccept(null).top());
        assertTrue(root.getChildAt(0) instanceof ImageView);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    @Config(qualifiers = "w900dp-h360dp-land")
    public void aLongScreenCapsTheGameRatio() {
        // 900 by 360 is a ratio of 2.5, and here the root is a RatioLinearLayout instead.
        assertTrue(gameRoot(startAndAccept(null).top()) instanceof RatioLinearLayout);
    }

    @Test
    public void consentShowsThePrivacyTextAndDecliningEndsTheApp() {
        AppDriver app = AppDriver.launch(null);
        assertTrue(AppDriver.web((WebView) app.find("agreement_web")).contains("隐私"));
        app.tap("agreement_decline");
        // Declining kills the app's own process, as ShadowProcess records, and leaves the consent
        // flag unset.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SpUtil.getBoolean("privacy_agreement", false));
    }

    @Test
    public void permissionsAreAskedOnceAndAcceptedConsentIsKept() {
        AppDriver app = startAndAccept(null);
        assertTrue(SpUtil.getBoolean("privacy_agreement", false));
        assertTrue(ApkUtil.isRequestedPermissions());
        app.top().finish();
        app.idle();
        AppDriver again = AppDriver.launch(null);
        // The relaunch's first activity requests no permission, because they are asked only once.
        assertNull(shadowOf(again.activities.get(0).controller.get()).getLastRequestedPermission());
        assertTrue(again.advance(100).top() instanceof Main);
    }

    @Test
    public void theGuideListsThePermissionsAboutToBeAskedAndNotTheHeldOnes() {
        // Consent is already stored and one permission already granted, so launch stops on the
        // confirmation guide, which must name only the permissions still missing.
        SpUtil.putBoolean("privacy_agreement", true);
        shadowOf(App.get()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver app = AppDriver.launch(null);
        assertTrue(app.top() instanceof AgreementFirstConfirmationActivity);
        String guide = ((TextView) app.find("agreement_title")).getText().toString();
        assertTrue(guide, guide.contains("WRITE_EXTERNAL_STORAGE") && !guide.contains("READ_PHONE_STATE"));
        assertTrue(app.tap("agreement_accept").advance(100).top() instanceof Main);
    }

    @Test
    public void launchParametersAreKeptAndHandedToMain() {
        // The parameters arrive percent-encoded: "a%3D1" is stored decoded as "a=1", and the open
        // URL marks Main with isJumpRotorPackage.
        Intent extras = new Intent().putExtra("LAUNCH_APP_PARAMS", "a%3D1").putExtra("SCHEME_OPEN_URL", "jalnoren://push/x");
        AppDriver app = startAndAccept(extras);
        assertEquals("a=1", SpUtil.getString("LAUNCH_APP_PARAMS", null));
        assertTrue(((Main) app.top()).isJumpRotorPackage);
        // A later launch without extras resets the stored parameters to an empty string, and the
        // driver then lists no activities.
        AppDriver again = AppDriver.launch(null);
        assertEquals("", SpUtil.getString("LAUNCH_APP_PARAMS", null));
        assertTrue(again.activities.isEmpty());
    }

    @Test
    public void launchParametersWithAStrayPercentStillStartTheGame() {
        // "50%" is not a valid escape, yet the value is stored exactly as given and the game still
        // starts.
        AppDriver app = startAndAccept(new Intent().putExtra("LAUNCH_APP_PARAMS", "off=50%"));
        assertEquals("off=50%", SpUtil.getString("LAUNCH_APP_PARAMS", null));
        assertTrue(app.top() instanceof Main);
    }

    @Test
    public void agreementUpdateDownloadsThePagesThatTheyThenShow() {
        AppDriver app = startAndAccept(null);
        File page = new File(App.get().getFilesDir(), "web/user_agreement.html");
        assertTrue(page.exists());
        // Agreement 2 is the user agreement: the manager reports an update for it and points at
        // the downloaded file, which the title activity then shows.
        assertTrue(AgreementManager.get().isAgreementUpdate(2));
        assertEquals(page.getPath(), AgreementManager.get().getAgreementPath(2));
        assertTrue(WebAgreementManager.toUserAgreementH(app.top()));
        app.idle();
        assertTrue(app.top() instanceof AgreementTitleActivity);
        assertTrue(AppDriver.web((WebView) app.find("agreement_web")).contains("用户协议 v1"));
    }

    @Test
    public void aNewVersionClearsTheDownloadedPages() {
        startAndAccept(null);
        // Setting the last-opened version code to 0 makes the check see a newer app version;
        // commit writes synchronously, before the check reads it.
        App.get().getSharedPreferences("AgreementPrefsFile", 0).edit().putLong("LAST_OPEN_VERSION_CODE", 0).commit();
        com.ralbetec.jalnoren.agreement.core.manager.NormalAgreementManager.INSTANCE.checkAppVersionUpdate(App.get());
        assertFalse(new File(App.get().getFilesDir(), "web/user_agreement.html").exists());
    }

    @Test
    public void theGameGetsKeysLifecycleAndChannel() {
        Main main = (Main) startAndAccept(null).top();
        // Cleared so that the checks below see only this test's calls.
        Cocos2dxLuaJavaBridge.CALLS.clear();
        main.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        main.onStop();
        // ENTER, whose Android key code is 66, reaches the game as 23, while BACK keeps its code
        // 4; stopping the activity sends APP_ON_STOP.
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.contains("game_global_event_handler(GLOBAL_EVENT_KEY_DOWN_23)"));
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.contains("game_global_event_handler(GLOBAL_EVENT_KEY_UP_4)"));
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.contains("game_global_event_handler(APP_ON_STOP)"));
        assertEquals(App.get().channel, CallNative.USER_DEFAULTS.get("BB_CHANNEL_ID"));
    }
}
