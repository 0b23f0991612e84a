package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for the Cocos2d-x engine's host activity: no native library, no GL thread.
 */
public class Cocos2dxActivity extends Activity {

    public void init() {
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** The stand-in has no GL thread: the runnable runs on the main thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static boolean isAndroidEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.contains("sdk");
    }
}
