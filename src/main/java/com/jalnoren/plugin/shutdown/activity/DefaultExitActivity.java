/*
 * Shows the plain exit prompt with no ad and lets the user quit the app or go back to play.
 * onCreate inflates the default layout, sets the mask area to dismiss, and reads optional ad media
 * JSON from the "data" intent extra with Gson. When that bean exists and reports isSuperApp, the
 * screen's opening and each button tap are also recorded against it. Confirm, cancel and the mask
 * all run dismissDialog, which restores the main screen state and finishes. Confirm then calls
 * exitGame.
 */
package com.jalnoren.plugin.shutdown.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.managers.MainViewActivatingManager;
import com.jalnoren.plugin.shutdown.PluginShutdown;
import com.jalnoren.plugin.shutdown.R;
import com.jalnoren.plugin.shutdown.analysis.ShutdownAnalysis;
import com.jalnoren.plugins.pao.MagicViewPao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SoundUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DefaultExitActivity extends BaseShutdownActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View initContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initContentView()", new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // One layout serves both orientations, unlike the ad screen.
            return View.inflate(this, R.layout.activity_exit_default, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);

        //点击透明区域关闭弹框
        setupMaskClick();

        // A missing extra gives null here, and Gson then returns a null bean, which is why every
        // use checks for null.
        String json = getIntent().getStringExtra("data");
        final ADMediaBean mediaBean = new Gson().fromJson(json, ADMediaBean.class);
        if (mediaBean != null && mediaBean.isSuperApp()) {
            // Logged once, when the screen is created.
            AiolosAnalytics.get().recordEvent("18463B8F-FCF6-8CB8-72FA-7054187F0B90", NetUtil.getNetString(), "默认对话框");
        }
        // 退出游戏
        TextView tvSure = (TextView) findView(R.id.tv_exit_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, void.class).isSupported) {
                    return;
                }

                if (mediaBean != null && mediaBean.isSuperApp()) {
                    ShutdownAnalysis.recordSuperAppClick(mediaBean, "退出");
                }
                // Analytics first, then dismissDialog finishes the screen, then exitGame ends the
                // app.
                ShutdownAnalysis.recordExit();

                dismissDialog();
                exitGame();
            }
        });

        // 继续游戏
        TextView tvCancel = (TextView) findView(R.id.tv_exit_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, void.class).isSupported) {
                    return;
                }

                if (mediaBean != null && mediaBean.isSuperApp()) {
                    ShutdownAnalysis.recordSuperAppClick(mediaBean, "关闭");
                }
                // Cancel records "continue" and only dismisses; the app keeps running.
                ShutdownAnalysis.recordContinue();

                dismissDialog();
            }
        });
    }

    private void setupMaskClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class).isSupported) {
            return;
        }

        RelativeLayout maskMark = (RelativeLayout) findView(R.id.rl_mark);
        // A mask tap dismisses without recording any event, unlike the two buttons.
        maskMark.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                dismissDialog();
            }
        });
    }

    private void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], void.class).isSupported) {
            return;
        } else {
            // Same teardown as the ad screen: restore the friends animation, leave the current
            // scene, mark dismissed, release effects and finish.
            BBLogUtil.e("base dialog dismiss");
            MagicViewPao.gotoLittleFriendsAnimation(1, "showTreasureBox");//恢复小朋友动画
            MainViewActivatingManager.exitCurrentScene();
            PluginShutdown.isDismiss = true;
            SoundUtil.get().releaseEffect();
            finish();
        }
    }
}
