/*
 * Shows an open-screen ad built from the native ad item held statically in
 * PluginGdt.openScreenNative2Item. The constructor inflates the layout, arms a 5-second dismiss
 * request, binds the item to its container, fills in title, description and image, sends an
 * exposure through a MaterialInfoBean and starts a visible skip countdown. The screen closes
 * through dismiss(), reached from the countdown ending, the skip label, an ad click, or the
 * delayed timer once closing is allowed. The canShow and canClose flags together gate only the
 * timer path, so callers can hold the screen open with preventClose() and release it with
 * allowClose().
 */
package com.jalnoren.plugin.gdt.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalnoren.app.App;
import com.jalnoren.bean.MaterialInfoBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.gdt.R;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.OpenScreenUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.superdo.magina.autolayout.util.LayoutUtil;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 开屏 - gdt
 */
public class Native2OpenScreen extends RelativeLayout {
    private static final String TAG = "Native2OpenScreen";

    //广告位id
    private String adPosId;
    // 技术支持广告位与类型
    private String adTag;
    private String adTipSource;

    private View rootView;

    public IShowOpenScreenCallback callback;
    private TextView titleText, descText;
    private ImageView adTipIcon;
    private AppCompatImageView experienceImage, adImage;
    private RelativeLayout clickArea;
    private MaterialInfoBean materialInfo;
    private AutoTextView skipTimer;
    private Subscription mCountDownSubscription;
    /**
     * Becomes true only when the 5-second timer fires; until then tryDismiss does nothing.
     */
    private boolean canShow = false;
    /**
     * Starts true, so by default the timer alone closes the screen; preventClose makes the timer
     * path wait for allowClose.
     */
    private boolean canClose = true;

    /**
     * Ticks 0 to 4 show 4 down to 0 and tick 4 dismisses; the interval's first tick comes one
     * second after subscribing, so the countdown lasts about five seconds.
     */
    private static final int countdownSeconds = 4;

    public Native2OpenScreen(Context context, IShowOpenScreenCallback callback,
                             String posId, String adTag, String adTipSource) {
        super(context);
        this.adPosId = posId;
        this.adTag = adTag;
        this.adTipSource = adTipSource;
        // Inflating with this as parent attaches the layout to this view, and rootView must be set
        // before initViews looks up children through findChildView.
        rootView = View.inflate(context, R.layout.activity_gdt_native2_open_screen_lan, this);
        this.callback = callback;
        // The timer is armed before any content is bound, so its 5 seconds run from construction.
        startDismissRequestTimer();
        initViews();
        // Registered after initViews, so materialInfo already exists when onADClicked sends the
        // click through it.
        setAdListener();
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // Every piece of content comes from the static item, which must be loaded before this view
        // is constructed.
        String imgUrl = PluginGdt.openScreenNative2Item.getImgUrl();
        Glide.with(App.get())
                .load(imgUrl)
                .placeholder(UIUtil.getDrawable(R.mipmap.gdt_native_splash_defalut_bg))
                .into(adImage);
    }

    /**
     * 曝光
     */
    private void reportExposure() {
        final String title = PluginGdt.openScreenNative2Item.getTitle();
        final String desc = PluginGdt.openScreenNative2Item.getDesc();
        final String iconUrl = PluginGdt.openScreenNative2Item.getIconUrl();
        final String imgUrl = PluginGdt.openScreenNative2Item.getImgUrl();
        final String source = BusinessAdUtil.getCnStrWithAdvertiser("13");
        // Kept in a field so that the click handler reports through the same bean that sent the
        // exposure.
        materialInfo =
                new MaterialInfoBean(title, desc, iconUrl, imgUrl, source, adPosId, adTag, "1");
        // 曝光
        materialInfo.sendExposure();
    }

    /**
     * 标题
     */
    private void updateTitle() {
        titleText.setText(PluginGdt.openScreenNative2Item.getTitle());
    }

    /**
     * 描述
     */
    private void updateDesc() {
        descText.setText(PluginGdt.openScreenNative2Item.getDesc());
    }

    /**
     * 计时器
     */
    private void startCountdown() {
        // Cancels an earlier interval so two subscriptions never drive the label at once.
        if (mCountDownSubscription != null) {
            mCountDownSubscription.unsubscribe();
        }
        // Emits 0, 1, 2, ... once per second; observed on the main thread because each tick
        // updates views.
        mCountDownSubscription = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The label stays hidden until the first tick, then shows "4跳过".
                        if (aLong == 0) {
                            skipTimer.setVisibility(View.VISIBLE);
                        }
                        // For example, tick 1 shows "3跳过" and tick 4 shows "0跳过" just before
                        // dismissing.
                        skipTimer.setText(countdownSeconds - aLong + "跳过");
                        if (aLong >= countdownSeconds) {
                            // Calls dismiss directly without consulting canShow or canClose;
                            // dismiss unsubscribes this interval, so no later ticks arrive.
                            dismiss();
                        }
                    }
                }).subscribe();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        NativeAdContainer native2Layout = findChildView(R.id.ly_native2);
        experienceImage = findChildView(R.id.iv_experience);
        adImage = findChildView(R.id.iv_ad);
        titleText = findChildView(R.id.tv_title);
        descText = findChildView(R.id.tv_des);
        adTipIcon = findChildView(R.id.iv_adtip);
        clickArea = findChildView(R.id.rl_click_open_screen);
        skipTimer = findChildView(R.id.timerTv);
        skipTimer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPass is reported before dismiss, because dismiss clears the callback.
                if (callback != null) {
                    callback.onPass("GDT_Splash_Native");
                }
                dismiss();
            }
        });
        // 广告
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(clickArea);
        // clickArea is the only view registered as clickable, and clicks on it return through the
        // listener's onADClicked.
        PluginGdt.openScreenNative2Item.bindAdToView(App.get(), native2Layout, null, clickableViews);
        // 自适应
        adaptLayout();
        // 标题
        updateTitle();
        // 描述
        updateDesc();
        // 图片
        loadImage();
        // 创建
        if (callback != null) {
            // onCreate is sent after the content is bound and before the exposure is reported.
            callback.onCreate("GDT_Splash_Native");
        }
        // 上报
        reportExposure();
        // 计时器
        startCountdown();
    }

    /**
     * 添加倒计时
     */
    private void startDismissRequestTimer() {
        // After 5000 ms, marks the screen closable by time and tries to dismiss; if preventClose
        // is in effect, the close waits for allowClose.
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                canShow = true;
                tryDismiss();
            }
        }, 5 * 1000);
    }

    private void setAdListener() {
        PluginGdt.openScreenNative2Item.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADError(AdError arg0) {
                BBLogUtil.e(TAG, "onADError = " + arg0.getErrorMsg());
            }

            @Override
            public void onADClicked() {
                BBLogUtil.e(TAG, "onADClicked");
                // onClick and onLeaveApp go out before dismiss sends onDismissed and nulls the
                // callback.
                if (callback != null) {
                    callback.onClick("GDT_Splash_Native");
                    callback.onLeaveApp("GDT_Splash_Native");
                }
                if (materialInfo != null) {
                    materialInfo.sendClick();
                }
                dismiss();
            }

            @Override
            public void onADExposed() {
                BBLogUtil.e(TAG, "onADExposed");
            }

            @Override
            public void onADStatusChanged() {
                BBLogUtil.e(TAG, "onADStatusChanged");
            }
        });
    }

    public void preventClose() {
        canClose = false;
    }

    public void allowClose() {
        canClose = true;
        // If the 5-second timer has already fired, this closes at once; otherwise the timer will
        // close it later.
        tryDismiss();
    }


    private void tryDismiss() {
        if (canShow && canClose) {
            dismiss();
        }
    }

    /**
     * Reports onDismissed and then clears callback, so later calls report nothing and only clear
     * the subscription field.
     */
    public void dismiss() {
        if (callback != null) {
            callback.onDismissed("GDT_Splash_Native");
            callback = null;
        }
        if (mCountDownSubscription != null) {
            mCountDownSubscription.unsubscribe();
        }
        mCountDownSubscription = null;
    }

    /**
     * 自适应
     */
    private void adaptLayout() {
        float sc = 1.0F;
        float standardWidth = 1920;
        float standardHeight = 900;

        // width comes from getHeightUnit, and height keeps the 1920:900 ratio; for example, a unit
        // of 1920 gives height 900.
        float width = App.getPhoneConf().getHeightUnit();
        float height = width * standardHeight / standardWidth;

        // For example, a height unit of 1920 and a width unit of 1080 give scaleMobile1 = 1.0 and
        // scaleMobile2 = 1.2.
        float scaleMobile1 = App.getPhoneConf().getHeightUnit() * sc / standardWidth;
        float scaleMobile2 = App.getPhoneConf().getWidthUnit() * sc / standardHeight;

        // rl
        LayoutUtil.adapterView4FL(clickArea, width, height, 0, 0, 0, 0);

        // iv_ad
        width = 892 * scaleMobile1;
        float adHeight = 499 * scaleMobile1;
        float marginTop = 231 * scaleMobile1;
        float marginRight = 212 * scaleMobile1;
        if (scaleMobile2 < scaleMobile1) {
            // Reduces the margin by twice the gap between the two scalings; with scales 1.0 and
            // 0.9, marginRight = 212 - (212 - 190.8) * 2 = 169.6.
            marginRight -= (marginRight - 212 * scaleMobile2) * 2;
        }
        LayoutUtil.adapterView4RL(adImage, width, adHeight, marginTop, marginRight, 0, 0);

        // tv_recommend
        int size = (int) (20 * scaleMobile1) * 3;
        TextView tvRecommend = findChildView(R.id.tv_recommend);
        LayoutUtil.adapterTextSize(tvRecommend, size);
        LayoutUtil.adapterView4LL(tvRecommend, 0, 0, 88, 222 * scaleMobile1, 0, 0);

        // tv_title
        size = (int) (17 * scaleMobile1) * 3;
        LayoutUtil.adapterTextSize(titleText, size);
        LayoutUtil.adapterView4LL(titleText, 0, 0, 88, 40 * scaleMobile1, 0, 0);

        // tvDes
        descText.setLineSpacing(0, 1.3f);
        size = (int) (10 * scaleMobile1) * 3;
        LayoutUtil.adapterTextSize(descText, size);
        LayoutUtil.adapterView4LL(descText, 475, 110, 88, 20 * scaleMobile1, 0, 0);

        // iv_experience
        LayoutUtil.adapterView4LL(experienceImage, (int) (328 * scaleMobile1),
                                  (int) (148 * scaleMobile1), 72, 40 * scaleMobile1, 0, 0);
        OpenScreenUtil.adapterSkit(skipTimer);

        float h = App.getPhoneConf().getWidthUnit();
        BBLogUtil.e(TAG, "appHeight = " + h);
        BBLogUtil.e(TAG, "height = " + height);
        // Hides the ad tip when the width unit exceeds the computed height by 50 or more; for
        // example, 1080 - 900 = 180 hides it, and otherwise the tip is sized and shown.
        if ((h - height) >= 50) {
            adTipIcon.setVisibility(View.INVISIBLE);
        } else {
            // iv_AdTip
            float wh = 119 * scaleMobile1;
            float hh = 43 * scaleMobile1;
            float mr = 22 * scaleMobile1;
            float mb = 100 * scaleMobile1;

            LayoutUtil.adapterView4RL(adTipIcon, wh, hh, 0, 0, mr, mb);

            BusinessAdUtil.showAdTip("13", adTipSource, adTipIcon);
        }
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findChildView(int id) {
        return (T) rootView.findViewById(id);
    }
}
