/*
 * Shows a splash-time interstitial ad: assigning an ADMediaBean passes it to the click logic,
 * loads its local image, sizes it to fit a screen-ratio box, and sets up the close button. The ad
 * closes through the caller-supplied finishAction, which can come from a tap anywhere on the outer
 * container, a click on the close button, or the end of a countdown. For countdown closing,
 * markCountdownActive and onCountdownFinished let outside code hold back the close until it clears
 * the mark. When the view detaches, it stops the countdown and posts an RxBus event so the window
 * can finish.
 */
package com.jalnoren.plugin.welcomeinsert.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.plugin.welcomeinsert.R
import com.jalnoren.plugin.welcomeinsert.core.WelcomeInsertADClickLogic
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.RxBus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.ralbetec.jalnoren.autolayout.extensions.widget.BBUISuperCloseView
import com.ralbetec.jalnoren.autolayout.extensions.widget.BBUISuperImageView
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoLinearLayout

/**
 * 功能：开屏插屏
 */
class WelcomeInsertView
@JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0,
) : AutoLinearLayout(mContext, mAttrs, mDefStyleAttr) {
    // The image box is this share of the screen: 0.77 on the short side and 0.68 on the long side.
    companion object {
        const val TAG: String = "WelcomeInsertView_TAG"

        //屏幕占比
        private const val widthRatio = 0.77F
        private const val heightRatio = 0.68F
    }

    // The order matters: the bean is stored before loadImage and configureCloseView run, because
    // both read it back from this property and do nothing when it is null.
    var mADMediaBean: ADMediaBean? = null
        set(data) {
            field = data
            clickLogic.bindMediaBean(data)
            loadImage()
            configureCloseView()
        }

    // Every close path calls this, and nothing happens if it is unset.
    var finishAction: (() -> Unit)? = null
    // Set by markCountdownActive for close type "1" only. While it is true, the end of the
    // countdown does not close the ad.
    private var countdownActive = false
    // Records that the countdown has ended, so a later onCountdownFinished can close the ad.
    private var finishPending = false

    // 点击逻辑
    private val clickLogic by lazy { WelcomeInsertADClickLogic() }
    private val parentLayout: AutoConstraintLayout
    private val adImageView: BBUISuperImageView
    private val closeView: BBUISuperCloseView

    init {
        // Inflates the layout into this view. The three views below are taken from it.
        val view = inflate(mContext, R.layout.welcomeinsert_dialog, this)
        // 最外层容器
        parentLayout = view.findViewById(R.id.parentCl)
        //广告图片
        adImageView = view.findViewById(R.id.adIv)
        //关闭按钮
        closeView = view.findViewById(R.id.closeView)

        //全区域关闭线路
        parentLayout.setOnClickListener {
            finishAction?.invoke()
        }
    }

    /**
     * 配置关闭按钮
     */
    private fun configureCloseView() {
        val data = mADMediaBean ?: return

        closeView.apply {
            //是倒计时关闭还是可点击关闭
            when (data.closeType) {
                "1" -> {
                    closeType = 1
                    // A non-positive duration falls back to 5. For example, an offDuration of 0
                    // gives a 5-unit countdown.
                    countdownTime = data.offDuration.toInt().takeIf { it > 0 } ?: 5
                    countdownOverAction = {
                        // 倒计时结束：未被标记时直接关闭，否则等待标记清除后再关闭
                        finishPending = true
                        if (!countdownActive) {
                            finishAction?.invoke()
                        }
                    }
                    startCountTime()
                }

                "2" -> {
                    // Clickable close. Only types "1" and "2" configure the button, and other
                    // values leave it as the layout defines it.
                    closeType = 16
                    clickAction = {
                        finishAction?.invoke()
                    }
                }
            }
        }
    }

    /**
     * 倒计时关闭类型时设置标记，倒计时结束后暂不关闭
     */
    fun markCountdownActive() {
        // The mark is only set when the bean's close type is the countdown type "1".
        val data = mADMediaBean ?: return
        closeView ?: return
        if (data.closeType == "1") {
            countdownActive = true
        }
    }

    /**
     * 清除标记，若倒计时已结束则关闭
     */
    fun onCountdownFinished() {
        val data = mADMediaBean ?: return
        closeView ?: return
        if (data.closeType == "1") {
            countdownActive = false
            // The ad closes here only if the countdown already ended while the mark was set.
            // Otherwise the countdown's own callback closes it later.
            if (finishPending) {
                finishAction?.invoke()
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadImage() {
        val data = mADMediaBean ?: return

        // The image is loaded at its original pixel size so that its intrinsic size can drive
        // calculateImageSize.
        Glide.with(mContext)
            .load(data.localImagePath)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(object : SimpleTarget<GlideDrawable>() {
                override fun onResourceReady(
                    resource: GlideDrawable?,
                    glideAnimation: GlideAnimation<in GlideDrawable>?,
                ) {
                    // A null resource leaves the image and close button with the visibility the
                    // layout gave them.
                    resource?.let {
                        BBLogUtil.d(TAG, "onResourceReady 图片: ${it.intrinsicWidth}*${it.intrinsicHeight}")
                        calculateImageSize(it.intrinsicWidth, it.intrinsicHeight)
                            .let { size ->
                                adImageView.layoutParams.apply {
                                    width = size.first
                                    height = size.second
                                    adImageView.setImageDrawable(resource)
                                    adImageView.visibility = View.VISIBLE
                                    closeView.visibility = View.VISIBLE
                                }
                            }
                    }
                }
            })

        //给图片设置相应的圆边
        when (data.imageType) {
            //圆边
            "1" -> {
                // Type "1" draws a rounded, white-bordered image. Type "2" keeps the image
                // rectangular.
                adImageView.mBorderColor = Color.WHITE
                adImageView.mBorderWidth = 14F
                adImageView.mCornerRadius = 42F
            }

            //矩形
            "2" -> {}
        }

        //点击图片，交由广告点击逻辑处理
        adImageView.setOnClickListener {
            clickLogic.onAdClick()
        }
    }

    /**
     * 根据最大限制计算广告图片最终占用的空间位置
     * @param width 图片原始宽度
     * @param height 图片原始高度
     */
    private fun calculateImageSize(width: Int, height: Int): Pair<Int, Int> {
        //屏幕尺寸
        val phoneConfHeight: Int = App.getPhoneConf().heightUnit
        val phoneConfWidth: Int = App.getPhoneConf().widthUnit
        BBLogUtil.d(TAG, "onResourceReady 屏幕: ${phoneConfHeight}*${phoneConfWidth}")
        //图片最大限制高宽：长边 heightUnit 取 heightRatio，短边 widthUnit 取 widthRatio，横屏时长边是宽
        var maxSizeHeight: Int = if (App.get().isScreenVertical) (phoneConfHeight * heightRatio).toInt() else (phoneConfWidth * widthRatio).toInt()
        var maxSizeWidth: Int = if (App.get().isScreenVertical) (phoneConfWidth * widthRatio).toInt() else (phoneConfHeight * heightRatio).toInt()

        // Take a portrait screen of 1080×1920 units. The box is then 831 wide and 1305 high. A
        // 1000×500 image takes this branch: tempHeight = 831*500/1000 = 415, which fits, so the
        // result is 831×415. A 500×1000 image takes the else branch: tempWidth = 1305*500/1000 =
        // 652, which fits, so the result is 652×1305.
        if (width >= height) {
            val tempHeight = maxSizeWidth * height / width
            if (tempHeight > maxSizeHeight) {
                maxSizeWidth = width * maxSizeHeight / height
            } else {
                maxSizeHeight = tempHeight
            }
        } else {
            val tempWidth = maxSizeHeight * width / height
            if (tempWidth > maxSizeWidth) {
                maxSizeHeight = height * maxSizeWidth / width
            } else {
                maxSizeWidth = tempWidth
            }
        }
        //换算返回值
        val finalHeight = LayoutUtil.getUnitSize(maxSizeHeight).toInt()
        // Both sides pass through LayoutUtil.getUnitSize before being returned as (width, height).
        val finalWidth = LayoutUtil.getUnitSize(maxSizeWidth).toInt()
        BBLogUtil.d(TAG, "onResourceReady 计算图片最终: $finalHeight*$finalWidth")
        //替换后的图片的宽高，映射到当前View上占用实际像素
        return Pair(finalWidth, finalHeight)
    }

    /**
     * 销毁清理
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running countdown, so that its callback does not fire after detach.
        closeView?.stopCountTime()
        // 结束开屏插屏窗口
        RxBus.get().post("StartWindowsLinksManger", "finish_welcome_insert_window")
    }
}
