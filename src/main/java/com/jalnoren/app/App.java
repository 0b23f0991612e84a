/*
 * Process-wide Application singleton. onCreate loads the manifest metadata, version, channel and
 * debug flag, then measures the screen into PhoneConf and GameConf, and only after that starts the
 * plugins. It registers itself for activity lifecycle callbacks, which keep a list of live
 * activities, the current activity and a count of started activities. The static getters read
 * fields of the instance, so they return null until onCreate has run. GameConf and AppInfo read
 * the instance back through its static field.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.jalnoren.cocos2dx.R;
import com.jalnoren.managers.PluginManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.ralbetec.jalnoren.bbnetwork.OkHttpGlideUrlLoader;

import java.io.InputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: process singleton, app settings from the manifest, screen configs and the
 * activities that are alive.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Bound to the main looper in onCreate, so it is null before that.
     */
    public static Handler mHandler;
    /** Whether files go to the shared SD-card folders (mounted and allowed), else to the app's own. */
    public static boolean writeSDCard;
    /**
     * Set in the constructor, so get() works once the system has created the Application, even
     * before onCreate.
     */
    private static App instance;

    public Activity mainActivity;
    public boolean isFromWonderland;
    public boolean debug;
    public String channel;
    public String packName;
    public boolean isScreenVertical;
    /**
     * Starts as an empty Bundle and is replaced only when the manifest has metadata. Lookups with
     * defaults therefore never see a null Bundle.
     */
    public Bundle METADATA = new Bundle();
    /** Whether several of the company's games run in this one process (their files are then not shared). */
    public boolean isOneRunBabyApp;
    public int versionCode;

    private final List<Activity> activities = new ArrayList<>();
    public Activity curActivity;
    private PhoneConf phoneConf;
    private GameConf gameConf;
    private AppInfo appInfo;
    private int notchHeight;
    /**
     * Started minus stopped activities. It is 0 whenever the app has no visible activity.
     */
    private int startedActivities;

    public App() {
        instance = this;
    }

    public static App get() {
        return instance;
    }

    /**
     * Falls back to the application context, cast to App, when the static field is still null.
     */
    public static App get(Context context) {
        if (instance == null) {
            instance = (App) context.getApplicationContext();
        }
        return instance;
    }

    public static Bundle getMetaData() {
        return instance.METADATA;
    }

    public static PhoneConf getPhoneConf() {
        return instance.phoneConf;
    }

    public static GameConf getGameConf() {
        return instance.gameConf;
    }

    public static AppInfo getAppInfo() {
        return instance.appInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(this);
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                METADATA = metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        packName = getPackageName();
        try {
            // The long version code is narrowed to int, which keeps its low 32 bits. If the lookup
            // fails, versionCode stays 0.
            versionCode = (int) getPackageManager().getPackageInfo(packName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channel = getString(R.string.ch_id);
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Missing CERT_TYPE or COMPANY_SIGN keys become empty strings.
        appInfo = new AppInfo(METADATA.getString("CERT_TYPE", ""), METADATA.getString("COMPANY_SIGN", ""));
        // Must run before anything calls getPhoneConf or getGameConf, which return null until
        // then.
        dealInfo();
        // Routes Glide's URL loads through the OkHttp-based loader.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpGlideUrlLoader.Factory());
        // The plugins are initialised before they receive the application-create event.
        PluginManager.get().init(this);
        PluginManager.get().onApplicationCreate();
    }

    public void initSDK() {
        PluginManager.get().initSDK();
    }

    /** Reads the screen size into the phone and game configs. */
    public void dealInfo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        isScreenVertical = dm.heightPixels > dm.widthPixels;
        phoneConf = new PhoneConf(dm.widthPixels, dm.heightPixels);
        // Both configs are rebuilt from the current metrics, so calling dealInfo again after a
        // size change replaces them.
        gameConf = new GameConf(dm.widthPixels, dm.heightPixels);
    }

    /** Finishes every activity, then kills the process. */
    public void exitImmediately() {
        // Loops over a copy, so activities that remove themselves while finishing cannot change
        // the list being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void exit() {
        exitImmediately();
    }

    public int getNotchHeighByGoogle() {
        return notchHeight;
    }

    /** Reads the display cutout (Android 9+) of an attached activity. */
    public void updateNotchHeighByGoogle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            // Takes the larger of the top and left safe insets, so the value fits both
            // orientations. It is 0 when the window has no insets yet or no cutout. Below Android
            // 9 the field keeps its old value.
            notchHeight = cutout == null ? 0 : Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft());
        }
    }

    public Activity getCurrentAct() {
        return curActivity;
    }

    /** The live activity of that class name, or null. */
    public Activity getActivityByString(String className) {
        // Returns the first match in creation order.
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // The newest activity counts as current even before it resumes.
        curActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so onForeground fires only on the step from 0
        // to 1 started activities.
        if (startedActivities++ == 0) {
            PluginManager.get().onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        curActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (curActivity == activity) {
            // When the current activity dies, the most recently created survivor takes its place,
            // or null if none is left.
            curActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** Screen size in px: width is the short side, height the long one. */
    public static class PhoneConf implements com.jalnoren.confs.PhoneConf {
        private final int width;
        private final int height;

        /**
         * Orders the sides so width is always the short one, whatever the orientation.
         */
        PhoneConf(int x, int y) {
            width = Math.min(x, y);
            height = Math.max(x, y);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** The short side in pixels. */
        public int getWidthUnit() {
            return width;
        }

        /** The long side in pixels. */
        public int getHeightUnit() {
            return height;
        }

        public float getRatio() {
            // Long side over short side. For example, 1080×2340 gives about 2.17.
            return (float) height / width;
        }

        /** Pixels of one design unit (1080 units on the short side). */
        public float getUnitSize() {
            // For example, a 1440 px short side gives 1.333 px per unit.
            return width / 1080f;
        }

        /** The game frame's top and bottom margin in design units. */
        public float getMarginTBUnit() {
            // Reads the shared GameConf, so it needs dealInfo to have run. For example, an 85 px
            // margin at 1.333 px per unit gives about 64 units.
            return instance.gameConf.getMarginTB() / getUnitSize();
        }
    }

    /**
     * The game's box on screen. A screen squarer than MIN_RATIO keeps its long side and gets
     * frames on the short one: top and bottom in landscape, left and right in portrait.
     */
    public static class GameConf {
        static final float MIN_RATIO = 1.5f;
        private int width;
        private int height;
        private int marginLR;
        private int marginTB;

        GameConf(int x, int y) {
            width = x;
            height = y;
            // Example for a 2048×1536 screen (ratio 1.33): height becomes (int)(2048/1.5) = 1365
            // and marginTB = (1536 − 1365)/2 = 85. The portrait 1536×2048 screen gives width 1365
            // and marginLR 85. At a ratio of 1.5 or more, both margins stay 0.
            if ((float) Math.max(x, y) / Math.min(x, y) < MIN_RATIO) {
                if (x >= y) {
                    height = (int) (x / MIN_RATIO);
                    marginTB = (y - height) / 2;
                } else {
                    width = (int) (y / MIN_RATIO);
                    marginLR = (x - width) / 2;
                }
            }
        }

        /**
         * True when the screen was long enough that no frame was added.
         */
        public boolean isFullScreen() {
            return marginLR == 0 && marginTB == 0;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getMarginLR() {
            return marginLR;
        }

        public int getMarginTB() {
            return marginTB;
        }
    }

    /** Certificate type and company signature shown in the agreement pages. */
    public static class AppInfo {
        private final String certType;
        private final String companySign;

        AppInfo(String certType, String companySign) {
            this.certType = certType;
            this.companySign = companySign;
        }

        public String getCertType() {
            return certType;
        }

        public String getCompanySign() {
            return companySign;
        }

        /**
         * Read from App at call time.
         */
        public String getPackName() {
            return instance.packName;
        }

        public String getAppName() {
            return com.jalnoren.utils.ApkUtil.getAppName();
        }
    }

    public Activity getCurAct() {
        return curActivity;
    }

    public boolean isMainProcess() {
        // Compares the package name with the current process name. Extra processes have different
        // names.
        return getPackageName().equals(Application.getProcessName());
    }
}
