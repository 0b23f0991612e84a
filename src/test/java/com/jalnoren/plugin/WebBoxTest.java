/*
 * Checks the web box's JavaScript bridge. A push route opens a page in a WebView, the test finds
 * that WebView under the top window's decor view and takes the object registered as "BusBox", then
 * calls openApp with JSON payloads. A payload with a market url must start that url and write the
 * expected analytics log lines. A payload without url falls back to a market link built from
 * appKey, and one with neither url nor appKey must start nothing.
 */
package com.jalnoren.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnoren.plugin.webview.js.BusBoxJsInterface;
import com.ralbetec.jalnoren.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBoxTest {

    /**
     * Depth-first search from v for the first WebView, checking v itself before each child in
     * order; returns null when the tree holds none. The ViewGroup test sits in the loop condition,
     * so a plain View ends the loop at once.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void anAppOpenedFromTheWebBoxRecordsItsStatistics() {
        AppDriver app = MiscPluginsTest.start();
        RestRouteTest.route(app, "jalnoren://push/openActivity?id=1&url=" + Uri.encode("http://example.org/box.html"));
        // The interface object is fetched from the shadow by its JavaScript name and called
        // directly from Java, just as a page script would call it.
        BusBoxJsInterface box = (BusBoxJsInterface) shadowOf(webView(app.top().getWindow().getDecorView())).getJavascriptInterface("BusBox");
        box.openApp("{\"describe\":\"banner\",\"position\":\"3\",\"appKey\":\"org.example.box\",\"appId\":\"42\",\"url\":\"market://details?id=org.example.box\"}");
        app.idle();
        assertEquals("market://details?id=org.example.box", app.external.get(app.external.size() - 1).getDataString());
        // describe and position are joined as "banner_3" in the expected analytics lines.
        assertTrue(MiscPluginsTest.logged("AiolosAnalysis", "2415A004-712F-D8D5-3BB2-0C1F40F3F3E3 banner_3 下载"));
        assertTrue(MiscPluginsTest.logged("AiolosAnalysis", "3150A3E6-7D14-C6B7-B6BC-17D8BD82AE0B banner_3 org.example.box"));
        assertTrue(MiscPluginsTest.logged("AiolosAnalysis", "ZMT004 banner {org.example.box=网页盒子}"));
        assertTrue(MiscPluginsTest.logged("AiolosAnalysis", "1E7AC8DD-0062-7957-463B-E7EAC520977A banner_3 org.example.box"));
        assertTrue(MiscPluginsTest.logged("UmengAnalytics", "C7092C7E5CF3B717740F7F46EBBB2DF2 {entrance=Banner, name=42}"));
        assertTrue(MiscPluginsTest.logged("UmengAnalytics", "4D05D6A7B2F28A80A114D6AAD574EBA8 {entrance=Banner, name=42}"));
        assertTrue(MiscPluginsTest.logged("UmengAnalytics", "EC6F133966BC6984FE5EAC307F5330AD {entrance=Banner, name=42}"));
        // No url in this payload, so the started intent is expected to be built from appKey.
        box.openApp("{\"describe\":\"banner\",\"position\":\"3\",\"appKey\":\"org.example.nourl\",\"appId\":\"43\"}");
        assertEquals("market://details?id=org.example.nourl", app.idle().external.get(app.external.size() - 1).getDataString());
        // The intent count is remembered so the last call, with neither url nor appKey, can be
        // shown to add none.
        int started = app.external.size();
        box.openApp("{\"describe\":\"banner\",\"position\":\"5\",\"appId\":\"107\"}");
        assertEquals(started, app.idle().external.size());
    }
}
