/*
 * Shows an exit prompt built around an ad taken from AdManagerPao, then either resumes play or
 * quits the app depending on the control tapped. onCreate inflates a landscape or portrait layout
 * and adds the ad's own view to the container. It fills the image, title and tip badge from the
 * same AdShutdownBean. Taps arrive in onClick: cancel, the close button and the mask area go
 * through closeAd, which reports the close to the bean and then runs dismissAd. Confirm goes
 * through exitApp, which records the exit, dismisses and calls exitGame. The static
 * shouldRecordClose flag is set in onClick just before closing and read in dismissAd.
 */
package com.jalnoren.plugin.shutdown.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdShutdownBean;
import com.jalnoren.interfaces.IShutdownAdCallback;
import com.jalnoren.managers.MainViewActivatingManager;
import com.jalnoren.plugin.shutdown.PluginShutdown;
import com.jalnoren.plugin.shutdown.R;
import com.jalnoren.plugin.shutdown.analysis.ShutdownAnalysis;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.MagicViewPao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.SoundUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

public class AdExitActivity extends BaseShutdownActivity implements View.OnClickListener {
    /**
     * Robust patch hook checked at the start of each method; a supported patch replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the close button and the mask set this true, so dismissAd logs a "close" event for
     * those two. Cancel and confirm log their own event beforehand instead.
     */
    private static boolean shouldRecordClose = false;//关闭时是否埋点
    /**
     * One event id shared by the "continue", "exitApp" and "close" events.
     */
    private static String analyticsEventId = "baa91671-c2bc-47ba-a02b-b102e7b48eb7";//埋点id
    private IShutdownAdCallback adCallback;
    /**
     * Assigned in onCreate and read again by closeAd to report the close.
     */
    private AdShutdownBean adBean;

    @Override
    public View initContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initContentView()", new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // Both layouts must define every id looked up later, since findView results are cast
            // and used without null checks.
            return View.inflate(this, isOrientationLandscape() ? R.layout.activity_exit_ad_landscape : R.layout.activity_exit_ad_portrait, null);
        }
    }

    private void showTipImage(Bitmap bitmap, String logoType) {
        if (PatchProxy.proxy(new Object[]{bitmap, logoType}, this, changeQuickRedirect, false, "do(Bitmap,String)", new Class[]{Bitmap.class, String.class}, void.class).isSupported) {
            return;
        }
        ImageView ivTip = (ImageView) findView(R.id.iv_ad_tip);
        ivTip.setImageBitmap(bitmap);
        // The tip image is set first, then showAdTip receives that same view with the literal "2"
        // and the ad's logo type.
        BusinessAdUtil.showAdTip("2", logoType, ivTip);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }

        // super.onCreate runs before any findView call; the base class may end the process there
        // when the app has no main activity.
        super.onCreate(savedInstanceState);
        //点击透明区域关闭广告
        setupMaskClick();
        //广告内容弹框
        RelativeLayout adViewLayout = (RelativeLayout) findView(R.id.rl_ad_view);
        adViewLayout.setOnClickListener(this);
        // The ad comes from AdManagerPao, not from the intent. Its view, callback, image URL,
        // title, tip bitmap and logo type drive the rest of setup.
        adBean = AdManagerPao.getShutdownAdView();
        assert adBean != null;
        adViewLayout.addView(adBean.getView());
        adCallback = adBean.getiShutdownAdCallback();
        loadImage(adBean.getImageUrl());
        showTitle(adBean.getTitle());
        showTipImage(adBean.getTipBitmap(), adBean.getLogoType());


        RelativeLayout btnAdClose = (RelativeLayout) findView(R.id.rl_close);
        btnAdClose.setOnClickListener(this);
        findView(R.id.tv_exit_sure).setOnClickListener(this);
        findView(R.id.tv_exit_cancel).setOnClickListener(this);
    }

    private void showTitle(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        TextView title = (TextView) findView(R.id.tv_title);

        BBLogUtil.e("title = " + "111" + s);
        // Titles over 18 characters are cut to the first 18 plus "...", so a 25-character title
        // becomes 21; shorter ones pass unchanged.
        if (s.length() > 18) {
            s = s.substring(0, 18) + "...";
        }
        BBLogUtil.e("title = " + "222" + s.length());
        BBLogUtil.e("title = " + "333" + s);
        title.setText(s);
    }

    private void loadImage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        final ImageView imageView = (ImageView) findView(R.id.iv_image);
        // A null or empty URL skips loading and leaves the image view as inflated.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(App.get()).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                    // Returning false lets Glide apply its own failure handling to the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, s, target, new Byte(b ? (byte) 1 : (byte) 0), new Byte(b1 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "do(Bitmap,String,Target,boolean,boolean)", new Class[]{Bitmap.class, String.class, Target.class, boolean.class, boolean.class}, boolean.class);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    } else {
                        // Sets the bitmap directly and returns true, telling Glide the resource is
                        // handled so the into target does not set it again.
                        imageView.setImageBitmap(bitmap);
                        return true;
                    }
                }
            }).into(imageView);

        }
    }


    private void setupMaskClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class).isSupported) {
            return;
        }

        RelativeLayout maskMark = (RelativeLayout) findView(R.id.rl_mark);
        // Taps on the area around the ad reach onClick, which treats them like the close button.
        maskMark.setOnClickListener(this);
    }


    private void closeAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], void.class).isSupported) {
            return;
        }

        // The close is reported to the ad before the screen is torn down.
        adBean.sendClose();
        dismissAd();
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        int i = v.getId();
        // Cancel and confirm clear the flag and record their own event, so dismissAd adds no
        // "close" event for them.
        if (i == R.id.tv_exit_cancel) {
            shouldRecordClose = false;
            AnalysisManager.recordEvent(analyticsEventId, "continue");
            closeAd();
        } else if (i == R.id.tv_exit_sure) {
            shouldRecordClose = false;
            AnalysisManager.recordEvent(analyticsEventId, "exitApp");
            exitApp();
        } else if (i == R.id.rl_close) {
            shouldRecordClose = true;
            closeAd();
        } else if (i == R.id.rl_mark) {
            shouldRecordClose = true;
            closeAd();
        }
    }


    private void exitApp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], void.class).isSupported) {
            return;
        }

        // The exit is recorded, then dismissAd finishes the screen, then exitGame stops the timer
        // and exits the app.
        ShutdownAnalysis.recordExit();
        dismissAd();
        exitGame();
    }


    private void dismissAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], void.class).isSupported) {
            return;
        } else {
            if (shouldRecordClose) {
                AnalysisManager.recordEvent(analyticsEventId, "close");
            }
            // Restores the main screen state before finishing: the friends animation, the current
            // scene and the dismissed flag. It also releases sound effects.
            MagicViewPao.gotoLittleFriendsAnimation(1, "showTreasureBox");//恢复小朋友动画
            MainViewActivatingManager.exitCurrentScene();
            PluginShutdown.isDismiss = true;
            SoundUtil.get().releaseEffect();
            finish();
            BBLogUtil.e("adExitDialog dismiss");
        }
    }

}
