/*
 * Runs the launch screen: it records launch data, then takes one of three routes (a Google-channel
 * shortcut, a privacy-agreement page, or a runtime permission request), and most routes end in
 * readyToMainActivity, which opens Main. onCreate picks the route. Privacy and permission-guide
 * outcomes return through onActivityResult, and the system permission answer returns through
 * onRequestPermissionsResult under request code 7004. initLaunchAppParams saves the
 * LAUNCH_APP_PARAMS extra before any route is chosen, and readyToMainActivity reads the same extra
 * again to mark the Main intent.
 */
package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.cocos2dx.R;
import com.jalnoren.listeners.CreateCacheFrameListener;
import com.jalnoren.managers.AnalyticsManager;
import com.jalnoren.managers.PermissionsServiceManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.managers.SchemeManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugins.pao.CharactersLoadingPao;
import com.jalnoren.plugins.pao.FcmPushPao;
import com.jalnoren.plugins.pao.VideoViewPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ExtendPermissonUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

/**
 * 闪屏页，处理隐私协议与权限申请后跳转主界面
 */
public class SplashAct extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App.get(this) runs before the null check so the context-taking variant is called first;
        // if the plain App.get() still returns null, the process exits, because every later step
        // calls it.
        App.get(this);
        if (App.get() == null) {
            System.exit(0);
            return;
        }
        if (!CharactersLoadingPao.isExistCharactersLoadingPlugin()) {
            // The built-in splash view is added only when no characters-loading plugin exists;
            // that same plugin check later decides which activity starts Main.
            UIUtil.addSplashView(this);
        }
        UmengAnalytics.get().sendEvent("16A67553E89D6A3A8E893958E6A581F2", NetUtil.getNetString());
        AiolosAnalytics.get().recordEvent("16A67553E89D6A3A8E893958E6A581F2", NetUtil.getNetString());
        FcmPushPao.startSplashAct(getIntent());// 启动闪屏页的参数
        SchemeManager.get().startSplashAct(getIntent());
        // Launch parameters are stored before the early finish below, so they are saved even when
        // a main activity already exists.
        initLaunchAppParams();

        // If App already holds a main activity, this splash closes without starting another Main.
        if (App.get(this).mainActivity != null) {
            finish();
            return;
        }

        // 如果渠道是 Google
        if (ApkUtil.isGoogleChannelApp()) {
            readyToMainActivity();
            return;
        }

        // 同意隐私协议
        if (WebAgreementManager.firstToPrivacyAgreement(this)) {
            // On this branch only the explore event is sent; the permission flow waits for the
            // REQUEST_PRIVACY result in onActivityResult.
            AnalyticsManager.sendPrivateExploreEvent();
        } else {    // 请求权限
            requestPermissions();
        }
    }

    /**
     * 申请权限
     */
    public void requestPermissions() {
        // The permission flow runs only for non-international builds on Marshmallow or later;
        // every other build goes straight to Main.
        if (!ApkUtil.isInternationalApp() && ExtendPermissonUtil.isOverMarshmallow()) {
            PermissionsServiceManager.get().init();
            requestFailPermissions(WebAgreementManager.isShowPermissionDialog());
        } else {
            readyToMainActivity();// 启动
        }
    }

    /**
     * 权限回调的办法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestPermissionResultManager.get().onRequestPermissionsResult(permissions);
        // 插件回调
        PluginManager.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 7004 is the code used by requestFailPermissions; Main is started whatever the grant
            // results were, and then the requested-permission flags are saved.
            case 7004:
                readyToMainActivity();
                ApkUtil.saveIsRequestedPermission();
                ApkUtil.requestedPermissionsOnce();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case WebAgreementManager.REQUEST_PRIVACY:
                // Accepting stores privacy_agreement and continues to the permission flow; any
                // other result code sends the refusal event and exits the app at once.
                if (resultCode == Activity.RESULT_OK) {
                    AnalyticsManager.sendPrivateClickEvent(true);
                    SpUtil.putBoolean("privacy_agreement", true);
                    requestPermissions();
                } else {
                    AnalyticsManager.sendPrivateClickEvent(false);
                    App.get().exitImmediately();
                }
                break;
            case WebAgreementManager.REQUEST_PERMISSION:
                if (resultCode == Activity.RESULT_OK) {
                    // Passing false skips the guide dialog this time, so the system request is
                    // made directly.
                    requestFailPermissions(false);
                } else {
                    // Declining the guide still records that permissions were requested and
                    // proceeds to Main.
                    ApkUtil.saveIsRequestedPermission();
                    readyToMainActivity();
                }
                break;
        }
    }

    /**
     * 申请权限
     *
     * @param showDialog 是否需要显示引导对话框
     */
    private void requestFailPermissions(boolean showDialog) {
        // 如果已经申请过了权限
        if (ApkUtil.isRequestedPermissions()) {
            readyToMainActivity();
            return;
        }
        // 读取AndroidManifest中申请的权限
        List<String> permissionList = ExtendPermissonUtil.getManifestPermissions(this);
        // Each early exit here and below proceeds to Main: nothing declared in the manifest,
        // nothing still missing, or nothing left after filtering.
        if (permissionList == null || permissionList.isEmpty()) {
            readyToMainActivity();
        } else {
            // 获取没有成功的权限
            final List<String> failPermissionList = ExtendPermissonUtil.getFailPermissions(this, permissionList);
            if (failPermissionList == null || failPermissionList.isEmpty()) {
                readyToMainActivity();
                return;
            }
            // 申请过的权限
            if (ApkUtil.isRequestedPermissionsBefore()) {
                // 移除不再提醒的项目
                Iterator<String> iterator = failPermissionList.iterator();
                // After an earlier request, a permission for which
                // shouldShowRequestPermissionRationale is false gets no system prompt on a new
                // request, so it is dropped; e.g. missing [CAMERA, STORAGE] with CAMERA denied for
                // good leaves [STORAGE].
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, next)) {
                        iterator.remove();
                    }
                }
            }
            // 如果需要申请的权限都不需要申请则直接进入
            if (failPermissionList.isEmpty()) {
                readyToMainActivity();
                return;
            }
            // 是否显示权限引导对话框
            if (showDialog) {
                // No system request is made on this branch; onActivityResult calls
                // requestFailPermissions(false) when a REQUEST_PERMISSION result is OK.
                WebAgreementManager.showPermissionDialog(this);
            } else {
                //申请权限
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // The array is sized to the filtered list, and the answer arrives in
                    // onRequestPermissionsResult under 7004.
                    requestPermissions(failPermissionList.toArray(new String[failPermissionList.size()]),
                            7004);
                }
            }
        }
    }

    /**
     * 准备跳转至主界面
     */
    private void readyToMainActivity() {
        // SDK setup and info handling run first, while Main is started only from the cache-frame
        // completion callback below.
        App.get().initSDK();
        App.get().dealInfo();
        VideoViewPao.createCacheFrame(new CreateCacheFrameListener() {
            @Override
            public void onCreateComplete() {
                // The start task is posted with a 1 ms delay and the finish task with 5000 ms, so
                // this splash closes about five seconds after the cache frame completes, whichever
                // activity started Main.
                UIUtil.postTaskDelay(new Runnable() {
                    @Override
                    public void run() {
                        // The wonderland flag defaults to false when the extra is absent; it is
                        // stored on App and then copied into the Main intent.
                        App.get(SplashAct.this).isFromWonderland = getIntent().getBooleanExtra("IS_FROM_WONDERLAND", false);//获取调到主程包标志位
                        // 跳转到主界面，启动参数
                        Intent intent = new Intent(SplashAct.this, Main.class);
                        intent.putExtra("notchHeight", App.get().getNotchHeighByGoogle());
                        intent.putExtra("IS_FROM_WONDERLAND", App.get().isFromWonderland);
                        // 由人物载入入口跳转后的启动方法，在这里走
                        if (CharactersLoadingPao.isExistCharactersLoadingPlugin()) {
                            UIUtil.postTaskSafely(new Runnable() {
                                @Override
                                public void run() {
                                    // Main is started from App's current activity rather than this
                                    // one; overridePendingTransition gets 0 as the enter animation
                                    // and slide_null as the exit animation.
                                    App.get(SplashAct.this).getCurrentAct().startActivity(intent);
                                    App.get(SplashAct.this).getCurrentAct().overridePendingTransition(0, R.anim.slide_null);
                                }
                            });
                            return;
                        } else {
                            // 有启动参数时标记跳转
                            if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("LAUNCH_APP_PARAMS"))) {
                            } else {
                                // IS_JUMP_ROTOR_PACKAGE is set to "1" only when the incoming
                                // intent carries a non-empty LAUNCH_APP_PARAMS; otherwise the
                                // extra is left out.
                                intent.putExtra("IS_JUMP_ROTOR_PACKAGE", "1");
                            }
                            // 启动Main
                            UIUtil.startActivityForResult(intent);
                        }
                    }
                }, 1);

                // 强制关闭SplashAct
                UIUtil.postTaskDelay(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 5000);
            }
        });
    }

    // 刘海适配
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting on App's shared handler with a 1 ms delay runs the notch measurement after
        // attachment returns rather than inside it.
        App.mHandler.postDelayed(() -> {
            App.get(this).updateNotchHeighByGoogle(this);
        }, 1);
    }

    /**
     * This always overwrites the stored LAUNCH_APP_PARAMS, writing an empty string when it is
     * absent, so a value from an earlier launch does not carry over. A present value is
     * URL-decoded as UTF-8. If decoding fails, the raw value is stored.
     */
    public void initLaunchAppParams() {
        if (getIntent() != null) {
            String launchAppParams = getIntent().getStringExtra("LAUNCH_APP_PARAMS");
            if (TextUtils.isEmpty(launchAppParams)) {
                SpUtil.putString("LAUNCH_APP_PARAMS", "");
            } else {
                try {
                    BBLogUtil.e("SplashAct " + launchAppParams);
                    // For example "a%3Db+c" decodes to "a=b c", while a malformed escape such as
                    // "%zz" throws IllegalArgumentException.
                    launchAppParams = URLDecoder.decode(launchAppParams, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                BBLogUtil.e("SplashAct decode " + launchAppParams);
                SpUtil.putString("LAUNCH_APP_PARAMS", launchAppParams);
            }
        } else {
            SpUtil.putString("LAUNCH_APP_PARAMS", "");
        }
    }
}
