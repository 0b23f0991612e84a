/*
 * An eager singleton that holds the app's plugins and passes each lifecycle call on to all of
 * them. init reads the asset line by line, creates each named class by reflection and stores it in
 * a LinkedHashMap, so every later broadcast visits plugins in file order. getPlugins returns the
 * live map rather than a copy. A second init clears the map and builds fresh instances. Broadcasts
 * made before init find an empty map and do nothing.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.utils.BBLogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates the plugins listed in assets/plugins.properties ("Name=plugin class", one a line), keyed
 * "plugin_Name", and passes the app's lifecycle on to them.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    /**
     * Insertion-ordered; a name that appears twice replaces the earlier instance but keeps its
     * first position.
     */
    private final Map<String, BasePlugin> plugins = new LinkedHashMap<>();

    public static PluginManager get() {
        return INSTANCE;
    }

    public Map<String, BasePlugin> getPlugins() {
        return plugins;
    }

    /** Creates every listed plugin first, then pre-inits the analytics (initAnalysis), then calls initModule on each. */
    public void init(Context context) {
        plugins.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("plugins.properties")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // Comment lines and lines without '=' are skipped; both sides of the first '=' are
                // trimmed, so "Foo = com.x.FooPlugin" becomes key plugin_Foo.
                if (line.startsWith("#") || eq < 0) {
                    continue;
                }
                try {
                    // Each class needs an accessible no-argument constructor; one that fails to
                    // load or construct is logged and skipped, and the lines after it still load.
                    plugins.put("plugin_" + line.substring(0, eq).trim(), (BasePlugin) Class.forName(line.substring(eq + 1).trim()).newInstance());
                } catch (ReflectiveOperationException e) {
                    BBLogUtil.e(e);
                }
            }
        } catch (IOException e) {
            // A missing asset or read error is only logged; plugins created so far stay, and the
            // init calls below still run.
            BBLogUtil.e(e);
        }
        initAnalysis();
        for (BasePlugin plugin : plugins.values()) {
            plugin.initModule();
        }
    }

    public void initAnalysis() {
        for (BasePlugin plugin : plugins.values()) {
            plugin.initAnalysis();
        }
    }

    public void onApplicationCreate() {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onApplicationCreate();
        }
    }

    public void initSDK() {
        for (BasePlugin plugin : plugins.values()) {
            plugin.initSDK();
        }
    }

    public void onCreate() {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onCreate();
        }
    }

    public void onResume(Activity activity) {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onPause(activity);
        }
    }

    public void onDestroy() {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onForeground() {
        for (BasePlugin plugin : plugins.values()) {
            plugin.onForeground();
        }
    }
}
