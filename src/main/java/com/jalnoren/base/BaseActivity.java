/*
 * Base activity that fixes the onCreate order: orientation, then content view, then data, then
 * views. It also watches configuration changes for width changes that mean a fold or unfold.
 */
package com.jalnoren.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/**
 * 界面父类：onCreate 中依次设置方向、内容视图，再初始化数据与视图
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before any configuration change, so the first change has a width to compare
        // against.
        lastWidthDp = getResources().getConfiguration().screenWidthDp;
        setScreenRotation();
        setContentView(initContentView());
        initData();
        initView();
    }

    public void setScreenRotation() {
    }

    public abstract View initContentView();

    public void initData() {
    }

    public void initView() {
    }

    private int lastWidthDp;

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public boolean isOrientationLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the screen follows a folding device's changes (see onFoldChange). */
    public boolean isAdaptFold() {
        return false;
    }

    /** The screen was folded (true) or unfolded. */
    public void onFoldChange(boolean foldState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAdaptFold() && lastWidthDp != newConfig.screenWidthDp) {
            // A narrower width counts as folded. For example, 840 dp to 420 dp calls
            // onFoldChange(true), and the reverse calls it with false.
            onFoldChange(newConfig.screenWidthDp < lastWidthDp);
        }
        // Updated even when fold adaptation is off, so turning it on later compares against the
        // current width.
        lastWidthDp = newConfig.screenWidthDp;
    }
}
