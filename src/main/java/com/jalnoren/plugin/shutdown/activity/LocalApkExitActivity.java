/*
 * Shows an exit-time ad popup for one locally stored app, described by an ADMediaBean that
 * onCreate parses with Gson from the "data" intent extra into the adMedia field. onCreate wires
 * the mask, icon, close, exit and play views, draws the ad image, starts the guide-hand animation
 * with a sound, records a show count and reports install status. Icon and play clicks go to
 * launchSuperApp for superApp ads, or else to handleAdClick, which installs a downloaded APK,
 * launches an installed app or opens a market. The mask, close, exit and play paths end in
 * dismissActivity, which releases sound effects, sets PluginShutdown.isDismiss and finishes.
 */
package com.jalnoren.plugin.shutdown.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.managers.MainViewActivatingManager;
import com.jalnoren.plugin.shutdown.PluginShutdown;
import com.jalnoren.plugin.shutdown.R;
import com.jalnoren.plugin.shutdown.analysis.ShutdownAnalysis;
import com.jalnoren.plugin.shutdown.util.ShutdownAdUtil;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.MagicViewPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;

public class LocalApkExitActivity extends BaseShutdownActivity {
    /**
     * Assigned once in onCreate before any listener is attached; every click handler and report
     * method reads it.
     */
    private ADMediaBean adMedia;

    @Override
    public View initContentView() {
        // Both layouts need every view id that onCreate looks up, since the choice depends only on
        // isOrientationLandscape.
        return View.inflate(this, isOrientationLandscape() ? R.layout.activity_exit_apk_landscape : R.layout.activity_exit_apk_portrait, null);
    }

    /**
     * 处理设置页或美猴王返回的结果，resultCode==1 时发送校验通知
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is acted on: requestCode 8002 with resultCode 1 posts VERIFY_SHUTDONW
        // with value 1, while 8002 with resultCode 0 does nothing.
        switch (resultCode) {
            case 1 :
                if (requestCode == 8002 || requestCode == 8102) {
                    // 发送校验通知
                    RxBus.get().post("VERIFY_SHUTDONW", 1);
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Safe to bind before parsing because the mask listener only calls dismissActivity and
        // never reads adMedia.
        bindMarkClickListener();
        String json = getIntent().getStringExtra("data");
        Gson gso = new Gson();
        // The rest of onCreate dereferences adMedia without a check, so the extra must hold
        // ADMediaBean JSON.
        adMedia = gso.fromJson(json, ADMediaBean.class);
        // 广告点击图标图片 点击事件
        ((RelativeLayout) findView(R.id.rl_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBLogUtil.d("clickLayout");
                reportClickEvent("图标");
                // Unlike the play button, an icon click does not dismiss the popup afterwards.
                if (adMedia.isSuperApp()) {
                    launchSuperApp(adMedia, "图片");
                } else {
                    handleAdClick();
                }
            }
        });
        // 广告图片 , 本地路径
        UIUtil.drawWithDrawable((ImageView) findView(R.id.iv_icon), adMedia.getLocalImagePath().startsWith("superapp/") ? BitmapUtil.getBitmapFromAssets(adMedia.getLocalImagePath()) : BitmapUtil.getBitmapFromPath(adMedia
                .getLocalImagePath()));

        // 引导手
        showGuideAnimation();
        // 关闭广告 点击事件
        ((RelativeLayout) findView(R.id.rl_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adMedia.isSuperApp()) {
                    ShutdownAnalysis.recordSuperAppDismiss(adMedia, "关闭");
                }
                ShutdownAnalysis.recordCloseClick();
                reportClickEvent("关闭");
                // Close only dismisses, while the exit button below also calls exitGame after
                // dismissing.
                dismissActivity();
            }
        });
        // 退出游戏 点击事件
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adMedia.isSuperApp()) {
                    ShutdownAnalysis.recordSuperAppDismiss(adMedia, "退出");
                }
                ShutdownAnalysis.recordExitClick();
                reportClickEvent("退出");
                dismissActivity();
                exitGame();
            }
        });
        // 马上玩 点击事件
        findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClickEvent("马上玩");
                if (adMedia.isSuperApp()) {
                    launchSuperApp(adMedia, "马上玩");
                } else {
                    handleAdClick();
                }
                // Runs after either branch, so the popup closes even when the click only opened a
                // market.
                dismissActivity();
            }
        });
        // 记录显示次数
        recordShowNum(adMedia);
        // 处理当前显示的应用市场广告是否在黑名单
        BBAdSystemPao.handleLocalApkBlackListData("2");
        reportInstallStatus();
    }

    /**
     * 显示引导手
     */
    private void showGuideAnimation() {
        ImageView ivGuideFingers = ((ImageView) findView(R.id.iv_guide_fingers));
        ivGuideFingers.setVisibility(View.VISIBLE);
        // The cast requires the layout to give iv_guide_fingers an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable fingerAnim = (AnimationDrawable) ivGuideFingers.getDrawable();
        fingerAnim.start();
        SoundUtil.get().playEffect(R.raw.zmtpy_tp);
    }

    /**
     * 记录展示次数
     */
    private void recordShowNum(ADMediaBean adMediaBean) {
        // Uses the same "2" key that onCreate passes to handleLocalApkBlackListData.
        BBAdSystemPao.writeLocalApkShowNum("2", adMediaBean.getAppKey(), adMediaBean.getAdType());
    }

    /**
     * 处理广告点击：上报后安装、打开应用或跳转商店
     */
    private void handleAdClick() {
        if (adMedia == null) {
            return;
        }

        // The click operation for this package is looked up and recorded with the click before any
        // launch or install happens.
        String isDownload = BusinessAdUtil.getClickOperation(adMedia.getAppKey());
        ShutdownAnalysis.recordAdClick(adMedia.getAppKey(), isDownload, "");
        BBLogUtil.e("点击");

        // TextUtils.equals is null-safe, so a null adType or any value other than "uninstall"
        // takes the launchOrOpenMarket branch.
        if (TextUtils.equals("uninstall", adMedia.getAdType())) {
            installOrLaunchApk();
        } else {
            launchOrOpenMarket();
        }
    }

    /**
     * 已安装则打开应用，否则打开商店
     */
    private void launchOrOpenMarket() {
        String packageName = adMedia.getAppKey();
        // An installed package is launched and the method returns, so the toast and market
        // fallback run only when it is missing.
        if (ApkUtil.isInstalled(packageName)) {
            // 安装过就打开应用
            ApkUtil.launchApp(packageName, false);
            return;
        }
        ToastUtil.toastShort("该产品已被卸载,请重新安装");
        // 打开应用市场下载
        BusinessMarketUtil.openMarketWithWeight(packageName);
    }

    /**
     * 验证 状态并 安装 或者 打开商店、
     */
    private void installOrLaunchApk() {

        String packageName = adMedia.getAppKey();
        String apkPath = PathUtil.getApkPath(packageName);

        // 没安装，先检查apk是否存在&是否完整
        if (SDCardUtil.checkFileExist(apkPath) && ApkUtil.apkIsComplete(apkPath)) {
            // 安装apk
            ApkUtil.installApkWithInfo(ShutdownAdUtil.getApkInfo(adMedia));
        } else {
            // 先看看手机是否安装过该apk
            if (ApkUtil.isInstalled(packageName)) {
                // 安装过就打开应用
                ApkUtil.launchApp(packageName, false);
            } else {
                ToastUtil.toastShort("该文件已被删除,请重新下载");
                // 没有公司包，打开应用市场下载
                BusinessMarketUtil.openMarketWithWeight(packageName);
            }
        }
    }

    /**
     * 跳转superApp
     */
    private void launchSuperApp(ADMediaBean adMedia, String type) {
        if (adMedia == null) {
            return;
        }

        String packageName = adMedia.getAppKey();
        String isDownload = BusinessAdUtil.getClickOperation(adMedia.getAppKey());
        ShutdownAnalysis.recordAdClick(adMedia.getAppKey(), isDownload, "");
        // 如果已安装，跳转superApp
        if (ApkUtil.isInstalled(packageName)) {
            //添加打点
            AiolosAnalytics.get().recordEvent("2645A537-A098-2B51-0918-C813EB92F705", type, adMedia.getAppKey());
            ShutdownAnalysis.recordSuperAppLaunch(adMedia, type);
            ApkUtil.launchSuperAppWithParams(adMedia.getAppKey(), adMedia.getJumpParams());
        } else {
            BusinessMarketUtil.openMarketWithWeight(packageName);
        }
    }

    /**
     * 上报广告应用的安装状态
     */
    private void reportInstallStatus() {
        // Any adType other than "uninstall", including null, reports the installed state.
        String state = "已安装";
        if (TextUtils.equals("uninstall", adMedia.getAdType())) {
            state = "下载未安装";
        }
        UmengAnalytics.get().sendEventWithMap("6CD9C8F581C7612D7AD3DC5A2E20C21F", state, adMedia.getAppKey());
    }

    /**
     * 点击上报
     */
    private void reportClickEvent(String type) {
        // Every button reports through here with its label, so each listener sends this event
        // before its other work.
        UmengAnalytics.get().sendEventWithMap("B13DDAFC52A4F2251BB268808CDB17F0", type, adMedia.getAppKey());
    }

    /**
     * 绑定蒙板点击事件
     */
    private void bindMarkClickListener() {
        // 点击蒙板消失
        ((RelativeLayout) findView(R.id.rl_mark)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActivity();
            }
        });
    }

    /**
     * 关闭弹框页面
     */
    public void dismissActivity() {
        BBLogUtil.e("base dialog dismiss");
        // 小伙伴操作
        MagicViewPao.gotoLittleFriendsAnimation(1, "showTreasureBox");
        MainViewActivatingManager.exitCurrentScene();
        // Static flag shared with PluginShutdown, set on every dismissal path before the activity
        // finishes.
        PluginShutdown.isDismiss = true;
        // 释放音效资源
        SoundUtil.get().releaseEffect();
        finish();
    }

}
