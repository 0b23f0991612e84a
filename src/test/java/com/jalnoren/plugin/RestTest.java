/*
 * Tests the rest feature: the rest screen opening when the server says so, play-time uploads, the
 * screen's custom content, its drawn frame, and recommended stories taken in turn. start resets
 * per-process request state by reflection and gives every media source an info entry before it
 * launches the app. openRest puts RestActivity on top. Tests that need an account log in twice
 * through loginBoundToTheMiniProgram. Static MiscEndpoints and StandInServer state is shared
 * across tests, so handlers and lists that a test changes are put back in finally.
 */
package com.jalnoren.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.plugin.rest.bean.RecommendStoryBean;
import com.jalnoren.plugin.rest.manager.RecommendStoryManager;
import com.jalnoren.plugin.rest.manager.RestCustomManager;
import com.jalnoren.plugin.rest.manager.RestStorySoundManager;
import com.jalnoren.plugin.timer.manager.RestControlManager;
import com.jalnoren.standin.AccountEndpoints;
import com.jalnoren.standin.MiscEndpoints;
import com.jalnoren.standin.StandInServer;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.plugins.pao.AccountPao;
import com.ralbetec.jalnoren.AppDriver;
import com.superdo.magina.autolayout.AutoLayout;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RestTest {

    /** The app once per process asks for the custom rest data; each test is a new run of the app. */
    static AppDriver start() throws Exception {
        // isRequest is a private static field on RestCustomManager, so it is set back to false
        // through reflection.
        java.lang.reflect.Field f = RestCustomManager.class.getDeclaredField("isRequest");
        f.setAccessible(true);
        f.set(null, false);
        // Every data source gets a 1000 ms duration and no preparation delay, so any sound the
        // rest screen plays can be prepared under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return MiscPluginsTest.start();
    }

    static AppDriver openRest(AppDriver app) {
        // The current top activity starts RestActivity. idle then runs it until it is shown, and
        // the driver is returned so calls can be chained.
        app.top().startActivity(new Intent(app.top(), RestActivity.class));
        return app.idle();
    }

    /** The second login brings the mini-program binding that the first one's user was given. */
    static void loginBoundToTheMiniProgram(AppDriver app, String phone) {
        // The subscriptions swallow errors, so a failed send or login only shows up later, when
        // the test's checks fail.
        for (int i = 0; i < 2; i++) {
            LoginRepository.INSTANCE.sendCode(phone).subscribe(s -> { }, e -> { });
            app.advance(500);
            LoginRepository.INSTANCE.smsLogin(phone, AccountEndpoints.CODES.get(phone)).subscribe(s -> { }, e -> { });
            app.advance(500);
            // The flag is set after each login, so only the second login finds it on the user.
            AccountEndpoints.USERS.get(phone).info.addProperty("binding_smallprogram", "1");
        }
    }

    @Test
    public void theServersRestNowFlagOpensTheRestScreen() throws Exception {
        // Login state outlives a single test, so any previous account is removed first.
        if (Account.isLogin()) Account.removeUserData();
        AppDriver app = start();
        loginBoundToTheMiniProgram(app, "13900000007");
        MiscEndpoints.restAfterSeconds = 60;
        RestRouteTest.route(app, "jalnoren://rest/setRestSwitch?enable=true");
        // Play time is measured on the wall clock: three minutes of it have gone by at the first upload.
        RestControlManager.INSTANCE.setStartTime(System.currentTimeMillis() - 180_000);
        // One second short of three minutes of app time, the rest screen must not be open yet.
        app.advance(179_000);
        assertFalse(app.top() instanceof RestActivity);
        MiscPluginsTest.until(app, () -> app.top() instanceof RestActivity);
        // 180 seconds matches the start time set 180_000 ms back.
        assertTrue(MiscEndpoints.useTime.values().iterator().next() >= 180);
    }

    @Test
    public void playTimeRecordedWhileAnUploadIsAnsweredGoesWithTheNextUpload() throws Exception {
        if (Account.isLogin()) Account.removeUserData();
        AppDriver app = start();
        loginBoundToTheMiniProgram(app, "13900000008");
        // ENDPOINTS is private, so reflection is used to swap one handler while keeping the
        // original to delegate to and restore.
        java.lang.reflect.Field f = StandInServer.class.getDeclaredField("ENDPOINTS");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, HttpHandler> endpoints = (Map<String, HttpHandler>) f.get(null);
        HttpHandler server = endpoints.get("User/urestStatus");
        CountDownLatch arrived = new CountDownLatch(1), answer = new CountDownLatch(1);
        // The wrapper signals that the upload has arrived, then blocks the server thread until
        // answer is released, and only then passes the exchange to the real handler.
        endpoints.put("User/urestStatus", ex -> {
            arrived.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            server.handle(ex);
        });
        try {
            long before = MiscEndpoints.useTime.values().stream().mapToLong(Long::longValue).sum();
            RestRouteTest.route(app, "jalnoren://rest/setRestSwitch?enable=true");
            RestControlManager.INSTANCE.setStartTime(System.currentTimeMillis() - 180_000);
            // Once 180 s have passed, the first upload is sent and held at the server.
            app.advance(180_000);
            MiscPluginsTest.until(app, () -> arrived.getCount() == 0);
            // A minute more of play is recorded while the upload waits for its answer.
            RestControlManager.INSTANCE.setStartTime(System.currentTimeMillis() - 60_000);
            RestControlManager.INSTANCE.pause();
            // The value stored under GAME_USE_TIME_ plus the account is saved, so the wait below
            // can detect when the answered upload replaces it.
            String key = "GAME_USE_TIME_" + AccountPao.getAccount(), pending = SpUtil.getString(key, "");
            answer.countDown();
            MiscPluginsTest.until(app, () -> !pending.equals(SpUtil.getString(key, "")));
            // A zero delay followed by start makes the next upload come promptly.
            RestControlManager.INSTANCE.setDelayTime(0);
            RestControlManager.INSTANCE.start();
            // 180 s from the first upload plus the 60 s recorded while it waited gives 240. The
            // bound of under 250 fails if that minute were uploaded twice (300) and still allows
            // some seconds of slack.
            MiscPluginsTest.until(app, () -> MiscEndpoints.useTime.values().stream().mapToLong(Long::longValue).sum() - before >= 240);
            assertTrue(MiscEndpoints.useTime.values().stream().mapToLong(Long::longValue).sum() - before < 250);
        } finally {
            // Releasing the latch here frees a server thread still blocked if the test failed
            // early. The original handler is then restored for later tests.
            answer.countDown();
            endpoints.put("User/urestStatus", server);
        }
    }

    @Test
    public void theRestScreenShowsTheCustomBackgroundSoundAndTipsThatLeadOn() throws Exception {
        MiscEndpoints.tips.add(new String[]{"t2", "活动", "1", "https://kidsapp.example/act", "1"});
        MiscEndpoints.tips.add(new String[]{"t3", "新故事", "1", "", "0"});
        MiscEndpoints.tips.add(new String[]{"t4", "新游戏", "1", "", "0"});
        AppDriver app = start();
        File bg = new File(RestCustomManager.INSTANCE.getBgFilePath());
        // The background file and rest_voice_sv.wav must both be downloaded into the same
        // directory before the screen opens.
        MiscPluginsTest.until(app, () -> bg.exists() && new File(bg.getParent(), "rest_voice_sv.wav").exists());
        openRest(app);
        assertNotNull(((ImageView) app.find("iv_rest_content")).getDrawable());
        assertEquals(View.VISIBLE, app.find("Zzz").getVisibility());
        LinearLayout tips = (LinearLayout) app.find("ll_rest_tips");
        assertEquals("今天也要好好休息哦", ((TextView) tips.getChildAt(0)).getText());
        assertEquals(7, tips.getChildCount());
        for (int i = 0; i < tips.getChildCount(); i++) {
            View tip = tips.getChildAt(i);
            // Each tip is scrolled into view first. It then counts as on screen only if its whole,
            // non-zero height is visible.
            tip.requestRectangleOnScreen(new Rect(0, 0, tip.getWidth(), tip.getHeight()), true);
            Rect seen = new Rect();
            assertTrue(i + " on screen", tip.getGlobalVisibleRect(seen) && seen.height() == tip.getHeight() && seen.height() > 0);
        }
        assertTrue(RestStorySoundManager.INSTANCE.getIsStoryPlaying());
        app.tap("活动");
        assertEquals("https://kidsapp.example/act", app.external.get(app.external.size() - 1).getDataString());
        // Tapping the feedback prompt must open a screen that contains the problem-report text.
        app.tap("说出您的建议，这对星河乐园很重要！");
        assertTrue(app.screen().contains("遇到问题"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRestFrameIsGreyAroundAWhitePanelWithAClearHole() throws Exception {
        AppDriver app = openRest(start());
        View root = app.top().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        View frame = app.find("mpv_rest_frame");
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // Samples are taken down the frame's horizontal centre. With a unit size of 1.5, offset is
        // 60, so the grey pixel is read 15 below the frame's top edge and the white one 45 below
        // it.
        int x = at[0] + frame.getWidth() / 2, y = at[1], offset = (int) (AutoLayout.getUnitSize() * 40);
        assertEquals(0xffe7e7e7, screen.getPixel(x, y + offset / 4));
        assertEquals(0xffffffff, screen.getPixel(x, y + offset * 3 / 4));
        int hole = screen.getPixel(x, y + frame.getHeight() / 2);
        // The frame's centre must match none of the three frame colours, which shows the content
        // underneath.
        assertTrue("the content shows through the hole", hole != 0xffe7e7e7 && hole != 0xffffffff && hole != 0xff424242);
    }

    @Test
    public void theRecommendedStoriesAndAppAreDownloadedAndTakenInTurn() throws Exception {
        // Mounted external storage and a connected Wi-Fi network are set up before either launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // s2 is added to baiduMissing for this test only and cleared in finally, since the list is
        // static.
        MiscEndpoints.baiduMissing.add("s2");
        try {
            // The rest-story switch comes with the ad configuration: from the first run on, the next start has it.
            AppDriver first = start();
            first.top().finish();
            first.idle();
            // The second launch skips accept().
            AppDriver app = AppDriver.launch(null).advance(5000);
            RecommendStoryBean data = RecommendStoryManager.INSTANCE.getRecommendStoryData();
            File s1 = new File(RecommendStoryManager.INSTANCE.getStoryAudioPath(data.getStoryAudioList().get(0)));
            File s2 = new File(RecommendStoryManager.INSTANCE.getStoryAudioPath(data.getStoryAudioList().get(1)));
            File icon = new File(RecommendStoryManager.INSTANCE.getAppIconPath(data.getStoryAppList().get(0)));
            MiscPluginsTest.until(app, () -> s1.exists() && s2.exists() && icon.exists());
            openRest(app);
            assertEquals(View.VISIBLE, app.find("iv_rest_app").getVisibility());
            // The story index goes from 1 on the first opening to 2 after closing and opening
            // again, so each opening takes the next story.
            assertEquals("1", KeyChainUtil.get().getKeyChain("REST_STORY_AUDIO_INDEX", ""));
            app.tap("tv_rest_close");
            openRest(app);
            assertEquals("2", KeyChainUtil.get().getKeyChain("REST_STORY_AUDIO_INDEX", ""));
            assertTrue(RestStorySoundManager.INSTANCE.getIsStoryPlaying());
        } finally {
            MiscEndpoints.baiduMissing.clear();
        }
    }
}
