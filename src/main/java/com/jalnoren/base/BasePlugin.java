package com.jalnoren.base;

import android.app.Activity;

/**
 * Base of every plugin. PluginManager calls these at the points App and Main reach; a plugin
 * overrides the ones it needs.
 */
public class BasePlugin {

    public void initModule() {
    }

    public void initAnalysis() {
    }

    public void onApplicationCreate() {
    }

    public void initSDK() {
    }

    public void onCreate() {
    }

    public void onResume(Activity activity) {
        onResume();
    }

    public void onPause(Activity activity) {
        onPause();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onForeground() {
    }
}
