/*
 * Checks two base-layer utilities: per-module stores from BBFilePersist, including that a SpUtil
 * value survives a relaunch, and the boxed output of LogUtil and MultiTagLog as captured by
 * Robolectric's ShadowLog.
 */
package com.ralbetec.jalnoren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.jalnoren.utils.SpUtil;
import com.ralbetec.android.persist.BBFilePersist;
import com.ralbetec.android.persist.BBPersist;
import com.ralbetec.android.persist.SharedPreferenceImpl;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.base.impl.MultiTagLog;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    private static SharedPreferences store(BBPersist persist, String module) {
        // The store is expected to be a SharedPreferenceImpl; the cast would fail for any other
        // implementation.
        return ((SharedPreferenceImpl) persist.obtainPersist(module, 1, false)).getPreferences();
    }

    @Test
    public void eachModuleHasItsOwnStoreAndTheSettingsKeepTheirsAcrossRestarts() {
        AppDriver.launch(null);
        SpUtil.putString("k", "v");
        // Clearing the singleton makes the second launch build a fresh BBFilePersist, as a restart
        // would, so the value has to come back from storage.
        ReflectionHelpers.setStaticField(BBFilePersist.class, "instance", null);
        AppDriver.launch(null);
        BBPersist persist = BBFilePersist.getInstance(RuntimeEnvironment.getApplication(), false);
        assertEquals("v", SpUtil.getString("k", ""));
        // SpUtil's values live in the jalnoren_sp module and are absent from pay's store.
        assertEquals("v", store(persist, "jalnoren_sp").getString("k", null));
        assertNull(store(persist, "pay").getString("k", null));
        // The same module and arguments give back the same object.
        assertSame(persist.obtainPersist("pay", 1, false), persist.obtainPersist("pay", 1, false));
    }

    private static List<String> lines(String tag) {
        // Messages only, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void multiTagLogPrintsTagsBordersJsonAndXml() {
        LogUtil.e("Nemo", "hello");
        // Each message is framed: a top border entry, the message prefixed with "│ ", then a
        // bottom border entry.
        assertEquals("│ hello", lines("Nemo").get(1));
        assertTrue(lines("Nemo").get(0).startsWith("┌") && lines("Nemo").get(2).startsWith("└"));
        new MultiTagLog("net", "http").json("{\"a\":1}");
        // With tags passed to the constructor, the entries are logged under "BaseTest", the tags
        // prefix the first line, and the JSON is pretty-printed over entries 1 to 3.
        assertEquals(List.of("│ [net][http] {", "│   \"a\": 1", "│ }"), lines("BaseTest").subList(1, 4));
        new MultiTagLog().xml("xml", "<a><b>1</b></a>");
        // Nested XML elements are indented inside the box.
        assertTrue(lines("xml").contains("│   <b>1</b>"));
    }
}
