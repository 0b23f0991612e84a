package com.jalnoren.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 界面父类：onCreate 中依次设置方向、内容视图，再初始化数据与视图
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
}
