package com.jalnoren.app;

import com.ralbetec.android.persist.BBFilePersist;

import org.robolectric.util.ReflectionHelpers;

/** The app under Robolectric. Each test is a new process, which has made no persist module yet. */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(BBFilePersist.class, "instance", null);
        super.onCreate();
    }
}
