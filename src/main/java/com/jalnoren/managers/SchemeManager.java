/*
 * Routes incoming scheme URIs to the splash flow as a protocol URL that is opened once the welcome
 * scene is ready. handlerScheme checks the host and path and then picks the deep-link or default
 * branch. The default branch rewrites the URI into the push form before handing it on. Both
 * branches end by either relaunching the app or passing the URL in the intent extra to
 * startSplashAct. The single instance holds the pending openUrl and the isWelcomeScene flag, so
 * opening happens either at once or later in onWelcomeScene, depending on which runs first.
 */
package com.jalnoren.managers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.lang.reflect.Method;

/**
 * Describe:scheme协议通道管理类
 */
public class SchemeManager {

    public static final String KEY_DEFAULT = "W920B5E36_738F_17F1_8728_DABF3D65F6C1";
    public static final String KEY_DEEPLINK = "J477E8767_8D0E_4A90_BC85_7A4D8E57CB76";

    //传intent启动splash时携带的协议url,取出后置为""
    public static final String SCHEME_OPEN_URL = "SCHEME_OPEN_URL";
    private static final String TAG = SchemeManager.class.getSimpleName();
    private static final String SCHEME = "jalnoren:";
    /**
     * Read when the class is initialised, so App.get() must already return a packName by the time
     * any member here is first used.
     */
    private static final String HOST = App.get().packName;
    private static final String HOST_WITH_SUB = HOST + "/";
    private static final String URL = SCHEME + "//" + HOST + "/";
    private static final String PATH_DEEPLINK = "hwdeeplink";
    private static final String PATH_PUSH = "hwpush";
    private static final String PATH_SUB = "/";
    private static final String ROUTE_MID = "/push/";
    private static final String ROUTE_START = "push/";
    /**
     * Volatile together with the double-checked lock in get() lets only one instance be published.
     */
    private static volatile SchemeManager instance = null;
    /**
     * 冷启动参数处理：
     * 欢迎场景时强制加载协议页面
     */
    private CharSequence openUrl;
    /**
     * 冷启动时记录是否加载过欢迎场景，即是否被立即显示
     * 用于判断启动startSplashAct时，是否需要立即显示协议页
     */
    private boolean isWelcomeScene;

    private SchemeManager() {
    }

    public static SchemeManager get() {
        if (instance == null) {
            synchronized (SchemeManager.class) {
                if (instance == null) {
                    instance = new SchemeManager();
                }
            }
        }
        return instance;
    }

    private void hotStart(Intent intent, String url) {
        intent.putExtra(SCHEME_OPEN_URL, url.replace(HOST_WITH_SUB, ""));
        startSplashAct(intent);
    }

    /**
     * 弹出协议
     */
    private void openProtocolUrl() {
        if (!TextUtils.isEmpty(openUrl)) {
            try {
                // Looked up by name through reflection, so a missing class or method ends up in
                // the catch and only prints a stack trace.
                Class<?> platformSystemClass = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem");
                Method openProtocol = platformSystemClass.getMethod("openProtocol", String.class, String.class);
                openProtocol.invoke(null, openUrl, "4");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared whether or not the call succeeded, so each pending URL is attempted at most
            // once.
            openUrl = null;
        }
    }

    /**
     * 应用未启动时,要先启动应用再走protocol
     */
    private void startApp(String url) {
        // The launch intent for this package, with CLEAR_TOP added, is started from the current
        // activity and carries the URL in the same extra as hotStart.
        Intent it = App.get().getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(App.get().getPackageName());
        assert it != null;
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra(SCHEME_OPEN_URL, url.replace(HOST_WITH_SUB, ""));
        App.get().getCurrentAct().startActivity(it);
    }

    /**
     * deeplink处理
     */
    public void dealWithDeepLink(Intent intent) {
        assert intent.getData() != null;
        String url = intent.getData().toString().replace("hwdeeplink/", "");
        LogUtil.e("Nemo", url);

        try {
            AiolosAnalysisManager.getInstance().recordEvent(KEY_DEEPLINK, url);
            // Without a current activity nothing is started; the event has still been recorded.
            if (App.get().getCurrentAct() != null) {
                // This branch decides between cold and hot start with AppGlobal.hasMain, while
                // dealWithPush checks App.get().mainActivity instead.
                if (!AppGlobal.hasMain) {
                    startApp(url);
                } else {
                    hotStart(intent, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 其他未修改的链接：
     * 统计并转义为hwpush/处理
     */
    public void dealWithDefault(Intent intent) {
        try {
            assert intent.getData() != null;
            //未修改url统计上报
            String urlStr = intent.getData().toString();
            AiolosAnalysisManager.getInstance().recordEvent(KEY_DEFAULT, urlStr);
            //截取push/xxx，转义为hwpush给下一步处理
            StringBuilder stringBuilder = new StringBuilder(urlStr);
            // If "push/" does not occur, indexOf gives -1, substring throws, and the catch ends
            // the handling.
            int indexOfPush = stringBuilder.indexOf(ROUTE_START);
            String behindHuawui = stringBuilder.substring(indexOfPush);
            intent.setData(Uri.parse(URL + PATH_PUSH + PATH_SUB + behindHuawui));
            Log.e(TAG, "dealWithDefault: " + intent.getData().toString());
            dealWithPush(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dealWithPush(Intent intent) {
        assert intent.getData() != null;
        String url = intent.getData().toString().replace("hwpush/", "");
        try {
            if (App.get().getCurrentAct() != null) {
                if (App.get().mainActivity == null) {
                    startApp(url);
                } else {
                    hotStart(intent, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlerScheme(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();//jalnoren
            String host = data.getHost();//打包的包名
            String path = data.getPath();//push,hwdeeplink
            Log.e(TAG, "SchemeManager: scheme =" + scheme + ",host = " + host +","+ "path = " + path);
            // The host must equal this app's package name, and scheme and path must be non-empty;
            // anything else is ignored.
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host) && HOST.equals(host) && !TextUtils.isEmpty(path)) {
                if (!PATH_SUB.equals(path)) {
                    assert path != null;
                    // Only paths holding "/push/" or starting with "push/" are handled. Among
                    // these, a "/hwdeeplink" prefix selects the deep-link branch, and every other
                    // path goes through dealWithDefault.
                    if (path.contains(ROUTE_MID) || path.startsWith(ROUTE_START)) {
                        if (path.startsWith("/" + PATH_DEEPLINK)) {
                            dealWithDeepLink(intent);
                        } else {
                            dealWithDefault(intent);
                        }
                    }
                }
            }
        }


    }

    public void onWelcomeScene() {
        // Opens any URL stored by an earlier startSplashAct before the flag is set. Later URLs are
        // then opened right away by startSplashAct itself.
        openProtocolUrl();//弹出协议
        isWelcomeScene = true;//记录已经加载过欢迎场景
    }


    /**
     * 记录待打开的协议url，已加载过欢迎场景时立即打开
     */
    public void startSplashAct(Intent intent) {
        if (null == intent) {
            return;
        }
        // Takes the URL and blanks the extra, so handling the same intent again does not reopen
        // it.
        openUrl = intent.getStringExtra(SCHEME_OPEN_URL);
        intent.putExtra(SCHEME_OPEN_URL, "");
        // Before the welcome scene the URL is only stored and waits for onWelcomeScene to open it.
        if (isWelcomeScene) {//初始化启动已经打开协议，如果不是初始化添加的openUrl则打开协议
            openProtocolUrl();//弹出协议
        }

    }

}
