package com.jalnoren.plugin;

import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MiscPluginsTest {

    static AppDriver start() {
        return AppDriver.launch(null).tap("agreement_accept").advance(5000);
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void analyticsPluginStartsWithTheAppAndRecordsPauseAndResume() {
        AppDriver app = start();
        assertTrue(logged("UmengAnalysis", "init app"));
        assertTrue(logged("UmengAnalysis", "onResume Main"));
        ((Main) app.top()).onPause();
        assertTrue(logged("UmengAnalysis", "onPause Main"));
    }
}
