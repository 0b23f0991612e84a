/*
 * Shows a centered ad-video preview dialog with a cover image, the video's duration and close,
 * play and continue controls, and opens AdVideoActivity to play the video. Taps are checked
 * against network state and the local video cache before playback starts. On a mobile network with
 * an uncached video, playback waits behind a data-usage prompt. The dialog subscribes to EventBus
 * between show and dismiss so that a completion event for the same ad ID switches it to its replay
 * view. Analytics events are sent when the image loads, when it is tapped and when an ad dialog
 * closes.
 */
package com.jalnoren.plugin.parentcenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.common.VideoCacheHelper;
import com.jalnoren.plugin.parentcenter.event.AdVideoCompletionEvent;
import com.jalnoren.plugin.parentcenter.ui.activity.AdVideoActivity;
import com.jalnoren.plugin.parentcenter.util.CommonUtil;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.greenrobot.event.EventBus;

public class AdVideoDialog extends Dialog {

    /**
     * Fraction of the screen width the dialog is sized to.
     */
    private static final float WIDTH_RATIO = 0.7f;
    /**
     * Also used to start AdVideoActivity, so it must be an Activity (see startVideoActivity).
     */
    private Context context;
    private ADMediaBean mediaBean;
    private ImageView adImage, closeImage, playImage;
    private TextView timeText, tipInfoText, continueText;
    private RelativeLayout replayLayout, netPlayLayout;

    public AdVideoDialog(@NonNull Context context, ADMediaBean bean) {
        super(context, R.style.Common_Dialog);
        this.context = context;
        this.mediaBean = bean;
    }

    @Override
    public void dismiss() {
        // Unregisters from EventBus after closing, pairing with the register call in show.
        super.dismiss();
        EventBus.getDefault().unregister(this);
        // The close analytics event is sent only when the bean is non-null and its type counts as
        // an ad.
        if (null != mediaBean && BusinessAdUtil.isAd(mediaBean.getAdType())) {
            UmengAnalytics.get().sendEventWithMap("Q2D864EED_C933_4FFE_BDF9_6C704FD08200", "视频播放", mediaBean.getAdID(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setForceDarkAllowedWithLowVersion(getWindow());
        setContentView(R.layout.dialog_advideo);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 70% of the screen: a 1080 px wide screen gives (int)(1080 * 0.7) = 756 px.
        lp.width = (int) (CommonUtil.getScreenWidth() * WIDTH_RATIO);
        adImage = (ImageView) findViewById(R.id.iv_img);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        timeText = (TextView) findViewById(R.id.tv_time);
        playImage = (ImageView) findViewById(R.id.iv_play);
        replayLayout = (RelativeLayout) findViewById(R.id.rl_video_replay);
        netPlayLayout = (RelativeLayout) findViewById(R.id.rl_netplay);
        tipInfoText = (TextView) findViewById(R.id.tv_tipinfo);
        continueText = (TextView) findViewById(R.id.tv_continue);

        // The video time is parsed as a long, so a null or non-numeric value makes parseLong throw
        // here and onCreate fails.
        timeText.setText(CommonUtil.formatDuration(Long.parseLong(mediaBean.getVideoTime())));

        Glide.with(context)
                .load(mediaBean.getAppImagePath())
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide handle a load failure in its default way.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        adImage.setImageBitmap(resource);
                        //统计图片加载成功
                        UmengAnalytics.get().sendEventWithMap("5C5221DE415146252C63C8F6F4B9F280", "视频链接", mediaBean.getAdID(), true);
                        // Returning true tells Glide the bitmap was already set above, so it does
                        // not set it on the target again.
                        return true;
                    }
                })
                .into(adImage);

        // The mobile-data warning repeats the same formatted duration shown in timeText.
        tipInfoText.setText("正在使用非WiFi网络，播放将产生流量费用\n视频时长" + CommonUtil.formatDuration(Long.parseLong(mediaBean.getVideoTime())));
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //统计视频图片点击
                UmengAnalytics.get().sendEventWithMap("F85F2390E75C1B6D4F0CDFED82EB24CF", "视频链接", mediaBean.getAdID(), true);
                // Playback is blocked only when the device is offline and the video is not cached,
                // since a cached video can play without a network.
                if (!CommonUtil.isNetworkAvailable(context) && !VideoCacheHelper.isCached(mediaBean.getUpdateTime())) {
                    ToastUtil.toastShort("网络不给力！请检查网络设置");
                    return;
                }
                tryPlay();
            }
        });

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the offline and cache check, because network state may change while the
                // data prompt is visible.
                if (!CommonUtil.isNetworkAvailable(context) && !VideoCacheHelper.isCached(mediaBean.getUpdateTime())) {
                    ToastUtil.toastShort("网络不给力！请检查网络设置");
                    return;
                }
                startVideoActivity();
                // Hides the data prompt once playback has been started.
                netPlayLayout.setVisibility(View.GONE);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The ad mark appears only for ad or third-party ad types whose show-mark value is exactly
        // "1".
        if (BusinessAdUtil.isThirdAd(mediaBean.getAdType()) || BusinessAdUtil.isAd(mediaBean.getAdType())) {
            //显示广告标识
            if (!TextUtils.equals("1", mediaBean.getShowMark())) {
                // This is the last step of onCreate, so the early return only skips showing the
                // mark.
                return;
            }
            findViewById(R.id.tv_ad_str).setVisibility(View.VISIBLE);
        }

    }

    private void tryPlay() {
        // On a mobile network with no cached copy, the data prompt is shown and the user must
        // press continue; otherwise playback starts at once.
        if (CommonUtil.isMobileNetwork() && !VideoCacheHelper.isCached(mediaBean.getUpdateTime())) {
            netPlayLayout.setVisibility(View.VISIBLE);
        } else {
            startVideoActivity();
        }
    }

    /**
     * 播放完成事件
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AdVideoCompletionEvent event) {
        // Events for other ads are ignored; only a completion matching this dialog's ad ID
        // switches to the replay view.
        if (!TextUtils.isEmpty(event.adId) && event.adId.equals(mediaBean.getAdID())) {
            //显示重播界面
            replayLayout.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.GONE);
            netPlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Registering after super.show() means completion events are received only while the
        // dialog is showing.
        EventBus.getDefault().register(this);
    }

    private void startVideoActivity() {
        Intent intent = new Intent(context, AdVideoActivity.class);
        intent.putExtra("url", mediaBean.getVideo());
        intent.putExtra("Adid", mediaBean.getAdID());
        intent.putExtra("iqyId", mediaBean.getIqyId());
        intent.putExtra("video_type", mediaBean.getVideoType());
        // The ad type extra is always the string "1", whatever the bean's own ad type is.
        intent.putExtra("ad_type", "1");
        intent.putExtra("updateTime", mediaBean.getUpdateTime());
        // The cast on the next line throws ClassCastException if the dialog was built with a
        // non-Activity context; passing 0, 0 turns off the transition animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }
}
