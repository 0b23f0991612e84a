/*
 * Game entry activity: on creation it registers itself as the app's main activity, reads launch
 * extras and the SD-card setting, then starts the plugins. Resume, pause and destroy are forwarded
 * to PluginManager, and new intents go to SchemeManager.
 */
package com.ralbetec.jalnoren;

import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.managers.SchemeManager;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.utils.SDCardUtil;

/**
 * The game's main activity. It passes its lifecycle on to the plugins.
 */
public class Main extends EngineActivity {
    // From SplashAct: the notch height, and whether the launch carried LAUNCH_APP_PARAMS.
    public int notchHeight;
    public boolean isJumpRotorPackage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code running inside the superclass's creation already sees
        // this activity as main.
        App.get().mainActivity = this;
        AppGlobal.hasMain = true;
        super.onCreate(savedInstanceState);
        // A missing extra gives a notch height of 0.
        notchHeight = getIntent().getIntExtra("notchHeight", 0);
        // True only for the string "1"; a missing extra or any other value gives false.
        isJumpRotorPackage = "1".equals(getIntent().getStringExtra("IS_JUMP_ROTOR_PACKAGE"));
        App.writeSDCard = SDCardUtil.readSDCard();
        PluginManager.get().onCreate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SchemeManager.get().handlerScheme(intent);
    }

    /** Leaving the game opens the exit screen when there is one. */
    @Override
    public void onBackPressed() {
        if (!ShutdownPao.showShutdown()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PluginManager.get().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PluginManager.get().onPause(this);
    }

    @Override
    public void onDestroy() {
        // Plugins are told first, while this activity is still the registered main.
        PluginManager.get().onDestroy();
        // A newer Main overwrites the global in its own onCreate, so the global is cleared only if
        // it still points here.
        if (App.get().mainActivity == this) {
            App.get().mainActivity = null;
            AppGlobal.hasMain = false;
        }
        super.onDestroy();
    }
}
