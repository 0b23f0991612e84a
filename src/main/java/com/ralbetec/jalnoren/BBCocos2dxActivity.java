package com.ralbetec.jalnoren;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Engine host base: builds the game layout with init(), then puts it on screen with setRootView().
 */
public class BBCocos2dxActivity extends Cocos2dxActivity {
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setRootView();
    }

    public void setRootView() {
    }
}
