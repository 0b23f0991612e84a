/*
 * Opens the debug menu of a debug build and checks pages registered through DebugSystemManager,
 * the network monitor's record of a server request, and the log view's keyword filter. debugMenu
 * turns the debug flag on, launches, accepts the start dialog and taps the menu entry; pages
 * registered before that call show up in the menu's list.
 */
package com.ralbetec.jalnoren.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BBLogUtil;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.debug.base.DebugSystemManager;
import com.ralbetec.jalnoren.debug.base.control.IDebugPageControl;
import com.ralbetec.jalnoren.debug.base.widget.WidgetButton;
import com.ralbetec.jalnoren.debug.core.ui.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {

    /** A debug build at its game screen, with the debug menu open. */
    private static AppDriver debugMenu() {
        // Set before the launch so that the game screen offers the debug menu.
        App.get().debug = true;
        return AppDriver.launch(null).accept().advance(5000).tap("调试");
    }

    /**
     * Public and static with a default constructor, as the framework needs to be able to re-create
     * a fragment.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("fragment page");
            return text;
        }
    }

    @Test
    public void theMenuListsThePluginsPagesAndOpensThem() {
        // A one-element array so the click lambda can increment it.
        int[] clicks = {0};
        IDebugPageControl control = DebugSystemManager.INSTANCE.getDebugPageControl();
        // Both pages are registered before the menu opens, so they appear in its list.
        control.createDebugFragmentPage("测试页", new PageFragment());
        control.createDebugWidgetPage("控件页").createDebugWidgetGroup("组").addWidget(new WidgetButton("按钮", v -> clicks[0]++));
        AppDriver app = debugMenu().tap("测试页");
        assertTrue(app.screen().contains("fragment page"));
        // back returns to the menu, where the widget page and then its button are tapped.
        app.back().tap("控件页").tap("按钮");
        assertEquals(1, clicks[0]);
    }

    @Test
    public void theMenuShowsEveryWidgetOfAGroup() {
        assertTrue(debugMenu().find("PC绑定").isShown());
    }

    @Test
    public void theNetworkMonitorKeepsEachRequestToTheServer() {
        AppDriver app = debugMenu().tap("网络监控");
        // The server base URL comes from a system property, so the row is found by its full
        // request URL.
        String url = System.getProperty("jalnoren.server") + "/v4/get_protocol_update";
        // The list opens at the newest request; the start's first request is at its top.
        ((androidx.recyclerview.widget.RecyclerView) app.find("rv_network")).scrollToPosition(0);
        app.idle();
        // The row is tapped by its URL text and opens the request's detail page.
        app.tap(url);
        assertTrue(app.top() instanceof ContentActivity);
        assertTrue(app.screen().contains("请求链接:" + url));
        assertTrue(app.screen().contains("请求结果:{\"status\":\"1\""));
        assertTrue(app.screen().contains("请求方式:POST"));
    }

    @Test
    public void theLogStoresAreFedByTheAppAndFilteredByKeyword() {
        AppDriver app = debugMenu();
        // Feeds each log store in turn: the app log, the ad log, an analytics event and a game
        // protocol call.
        BBLogUtil.e("hello from the app log");
        BBLogUtil.ad("banner ad loaded");
        UmengAnalytics.get().sendEvent("EVT_X", "v");
        PlatformSystem.openProtocol("jalnoren://music/isMusicPlaying", "1");
        app.type("et_keyword", "hello");
        assertTrue(app.screen().contains("[应用] BBLog: hello from the app log"));
        // Entries that do not match the keyword are hidden.
        assertFalse(app.screen().contains("EVT_X"));
        app.type("et_keyword", "EVT_X");
        assertTrue(app.screen().contains("[统计] 友盟: [\"EVT_X\",\"v\"]"));
        app.type("et_keyword", "isMusicPlaying");
        assertTrue(app.screen().contains("[游戏] music: jalnoren://music/isMusicPlaying"));
        // The protocol call also leaves a route callback entry, matched by the same keyword.
        assertTrue(app.screen().contains("[游戏] ROUTE_CALLBACK:"));
        app.type("et_keyword", "banner");
        assertTrue(app.screen().contains("[广告] ad : banner ad loaded"));
        app.type("et_keyword", "[SDK]");
        // This SDK entry comes from start-up initialisation, not from anything this test logs.
        assertTrue(app.screen().contains("[SDK] Music  已初始化"));
    }
}
