package com.jalnoren.bbmodule.system.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.managers.SchemeManager;
import com.jalnoren.plugin.webview.activity.CampaignWebActivity;
import com.ralbetec.jalnoren.AppDriver;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private AppDriver app;

    /**
     * Launches with the given extras (null for none), calls accept and lets 5000 ms of clock pass.
     * The driver is kept in app for the other helpers, so each test calls this first.
     */
    private AppDriver toMain(Intent extras) {
        return app = AppDriver.launch(extras).accept().advance(5000);
    }

    /** Sends a route as the game does; the game's last callback. */
    private String route(String url) {
        // Only calls added after n count, so a route with no reply returns "none" rather than an
        // older reply; when there are several new calls, the last one wins.
        List<String> calls = Cocos2dxLuaJavaBridge.CALLS;
        int n = calls.size();
        PlatformSystem.openProtocol(url, "1");
        app.idle();
        return calls.size() > n ? calls.get(calls.size() - 1) : "none";
    }

    private String lastExternal() {
        // Throws if no outside intent has been started yet.
        return app.external.get(app.external.size() - 1).getDataString();
    }

    @Test
    public void routeRepliesReachTheGame() {
        toMain(null);
        // The slash in the key is escaped in the expected text. openMusicPlayPage without an
        // albumId, and unknown module or action names, answer with code 0.
        assertEquals("ROUTE_CALLBACK({\"music\\/isMusicPlaying\":{\"code\":1,\"msg\":\"success\",\"data\":false}})",
                route("jalnoren://music/isMusicPlaying"));
        assertEquals("ROUTE_CALLBACK({\"music\\/stopMusicPlay\":{\"code\":1,\"msg\":\"success\"}})", route("jalnoren://music/stopMusicPlay"));
        assertTrue(route("jalnoren://music/openMusicPlayPage").contains("{\"code\":0,"));
        assertTrue(route("jalnoren://music/unknown").contains("{\"code\":0,"));
        assertTrue(route("jalnoren://unknown/isMusicPlaying").contains("{\"code\":0,"));
    }

    @Test
    public void musicRoutesPlayTheDownloadedAlbum() throws Exception {
        toMain(null);
        // An empty file under files/music/7 becomes album 7's only song. ShadowMediaPlayer is
        // given a 60000 ms duration for it so the player can prepare it.
        File song = new File(app.top().getFilesDir(), "music/7/a.mp3");
        song.getParentFile().mkdirs();
        song.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The list arrives as JSON text inside data, so its quotes are escaped once more in the
        // reply.
        assertTrue(route("jalnoren://music/getDownloadedList").contains("[{\\\"albumId\\\":\\\"7\\\",\\\"songs\\\":[\\\"a.mp3\\\"]}]"));
        assertTrue(route("jalnoren://music/openMusicPlayPage?albumId=7&albumName=Songs").contains("\"code\":1"));
        assertTrue(route("jalnoren://music/isMusicPlaying").contains("\"data\":true"));
        route("jalnoren://music/stopMusicPlay");
        assertTrue(route("jalnoren://music/isMusicPlaying").contains("\"data\":false"));
    }

    @Test
    public void pushRoutesOpenPagesAppsAndBrowser() {
        toMain(null);
        assertTrue(route("jalnoren://push/openActivity?id=5&url=" + Uri.encode("http://example.org/c.html")).contains("\"code\":1"));
        assertTrue(app.top() instanceof CampaignWebActivity && app.screen().contains("[web] http://example.org/c.html"));
        // The campaign's site stays in the page with its bridge; another site goes to the browser.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // false keeps the campaign's site in the page; true hands the other site away, and it
        // shows up below as the last outside intent.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/next.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/x"));
        app.idle();
        assertEquals("http://other.example/x", lastExternal());
        app.tap("关闭");
        assertTrue(route("jalnoren://push/openApp?key=org.example.app&name=Ex&url=" + Uri.encode("market://details?id=org.example.app")).contains("\"code\":1"));
        assertEquals("market://details?id=org.example.app", lastExternal());
        // Opening another app also logs the event ZMT010 under the AiolosAnalysis tag.
        assertTrue(ShadowLog.getLogsForTag("AiolosAnalysis").stream().anyMatch(l -> l.msg.startsWith("ZMT010 {org.example.app=下载}")));
        assertTrue(route("jalnoren://push/openBrowser?url=" + Uri.encode("http://example.org/b")).contains("\"code\":1"));
        assertEquals("http://example.org/b", lastExternal());
        assertTrue(route("jalnoren://push/openBrowser").contains("\"code\":0"));
    }

    @Test
    public void deepLinksColdAndHotEndInTheirRoute() {
        // Cold start: the link rides in the launch extras and runs once
        // PlatformSystem.onWelcomeScene is called.
        toMain(new Intent().putExtra(SchemeManager.SCHEME_OPEN_URL, "jalnoren://push/openBrowser?url=" + Uri.encode("http://example.org/cold")));
        PlatformSystem.onWelcomeScene();
        app.idle();
        assertEquals("http://example.org/cold", lastExternal());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jalnoren://com.ralbetec.jalnoren/hwdeeplink/push/openBrowser?url=" + Uri.encode("http://example.org/hot")));
        // Hot start: onNewIntent is protected, so it is called by reflection. The hwdeeplink path
        // form ends in the same openBrowser route.
        ReflectionHelpers.callInstanceMethod(app.top(), "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, link));
        app.idle();
        assertEquals("http://example.org/hot", lastExternal());
    }
}
