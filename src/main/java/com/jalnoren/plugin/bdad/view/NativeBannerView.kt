/*
 * Shows one Baidu native feed ad as a banner, inside a layout chosen by ApkUtil.isDuerosApp().
 * loadAd() reports the request, asks BaiduMobAdsHelp for ads and hands the first response to
 * bindNativeResponse(). That method tries three layouts in turn: a full-width image when the
 * bitmap is about six times as wide as it is tall, then an icon with text, then text alone. Each
 * path that succeeds ends in showNativeResponse(), which reveals the view, registers it with the
 * SDK, builds the MaterialInfoBean and reports creation and exposure. Load failures and empty
 * material go through loadAdFail() to the banner callback.
 */
package com.jalnoren.plugin.bdad.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.bdad.R
import com.jalnoren.plugin.bdad.common.BaiduMobAdsHelp
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.UIUtil
import com.baidu.mobad.feeds.BaiduNativeManager
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.superdo.magina.autolayout.util.LayoutUtil

@SuppressLint("ViewConstructor")
class NativeBannerView(
        private val mContext: Context,
        private val mAppId: String,
        private val mAdUnitId: String,
        private val interval: Int,
        private val mLogoType: String,
        private val mBannerCallback: IBannerCallback
) : BaseBanner(mContext) {
    /**
     * Root of the inflated layout. It is handed to the SDK for interaction tracking and click
     * handling, and stays invisible until an ad is shown.
     */
    private var contentView: View? = null
    private var rootLayout: RelativeLayout? = null
    private var bigImageView: ImageView? = null
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var adTipView: ImageView? = null
    /**
     * Stays null until showNativeResponse() first runs, and the click listener skips click
     * statistics while it is null.
     */
    private var materialInfo: MaterialInfoBean? = null
    private var nativeManager: BaiduNativeManager? = null

    /**
     * findViews() runs before startLogic(), so the view fields are already set for anything
     * startLogic() triggers.
     */
    init {
        contentView = if (ApkUtil.isDuerosApp()) {
            View.inflate(mContext, R.layout.plugin_baidumobads_layout_native_banner_for_dueros, this)
        } else {
            View.inflate(mContext, R.layout.plugin_baidumobads_layout_native_banner, this)
        }
        // INVISIBLE keeps the view's space while the ad loads, and showNativeResponse() later
        // makes it visible.
        contentView!!.visibility = View.INVISIBLE
        findViews()
        startLogic()
    }

    /**
     * Puts the shorter non-empty string in the title view. For example, title "Download our game"
     * with desc "Free" puts "Free" in the title view and the longer text below it. An empty desc
     * keeps the normal order, and an empty title with a desc swaps them.
     */
    private fun setAdText(data: NativeResponse) {
        if (!TextUtils.isEmpty(data.desc) && (TextUtils.isEmpty(data.title) || data.desc.length < data.title.length)) {
            titleView?.text = data.desc
            descView?.text = data.title
        } else {
            titleView?.text = data.title
            descView?.text = data.desc
        }
    }

    /**
     * 设置文字宽度
     */
    private fun setTextWidth(width: Int) {
        // The alternative layout keeps its own text widths.
        if (ApkUtil.isDuerosApp()) {
            return
        }
        // Callers pass 190 when an icon sits beside the text and 252 when there is no icon.
        LayoutUtil.adapterView4RL(titleView, UIUtil.dip2Px(width).toFloat(), 0F)
        LayoutUtil.adapterView4RL(descView, UIUtil.dip2Px(width).toFloat(), 0F)
    }


    /**
     * The request is reported before loading starts. Only the failure and load events change
     * state; the video and landing page events are only logged.
     */
    override fun loadAd() {
        super.loadAd()

        //请求回调
        mBannerCallback.onRequest("Baidu_Banner_Native", null)
        BaiduMobAdsHelp.loadFeedAd(mAppId, mAdUnitId, object : BaiduNativeManager.FeedAdListener {
            override fun onNativeFail(errorCode: NativeErrorCode?) {
                BBLogUtil.d("Baidu_Banner_Native", "onNativeFail   $errorCode")
                loadAdFail(errorCode?.toString())
            }

            override fun onNativeLoad(infos: MutableList<NativeResponse>?) {
                BBLogUtil.d("Baidu_Banner_Native", "onNativeLoad   ${infos?.size}")
                // A null or empty list counts as no fill.
                if (infos.isNullOrEmpty()) {
                    loadAdFail("NoAd")
                } else {
                    // Only the first response is used, and the image layout is tried first.
                    bindNativeResponse(infos[0], true)
                }
            }

            override fun onVideoDownloadSuccess() {
                BBLogUtil.d("Baidu_Banner_Native", "onVideoDownloadSuccess")
            }

            override fun onLpClosed() {
                BBLogUtil.d("Baidu_Banner_Native", "onLpClosed")
            }

            override fun onVideoDownloadFailed() {
                BBLogUtil.d("Baidu_Banner_Native", "onVideoDownloadFailed")
            }
        })
    }

    /**
     * The base class records the failure before the banner callback is told of it.
     */
    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        mBannerCallback.onError("Baidu_Banner_Native", errorMsg)
    }

    /**
     * Called from the image load callback for the image layout, and called directly for the icon
     * and text layouts.
     */
    private fun showNativeResponse(response: NativeResponse) {
        loadAdSuccess()
        contentView?.visibility = View.VISIBLE
        // The SDK tracks exposure and clicks on contentView, and this listener only logs them.
        response.registerViewForInteraction(contentView, object : NativeResponse.AdInteractionListener {
            override fun onADExposed() {
                BBLogUtil.d("Baidu_Banner_Native", "onADExposed")
            }

            override fun onAdClick() {
                BBLogUtil.d("Baidu_Banner_Native", "onAdClick")
            }

            override fun onAdUnionClick() {
                BBLogUtil.d("Baidu_Banner_Native", "onAdUnionClick")
            }

            override fun onADStatusChanged() {
                BBLogUtil.d("Baidu_Banner_Native", "onADStatusChanged")
            }
        })
        // The bean has to exist before sendExposure(), because the safe call would otherwise skip
        // the exposure report.
        createMaterialInfo(response)
        materialInfo?.sendExposure()
        mBannerCallback.onCreate("Baidu_Banner_Native")
        mBannerCallback.onExposure("Baidu_Banner_Native", null)
    }

    private fun findViews() {
        rootLayout = findViewById(R.id.rl_main)
        bigImageView = findViewById(R.id.iv_big_image)
        iconView = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_title)
        descView = findViewById(R.id.tv_des)
        adTipView = findViewById(R.id.iv_ad_tip)
    }

    /**
     * Passing isImage as false lets the Glide callbacks retry with the icon or text layout when
     * the big image fails or has the wrong shape. Each retry runs the tail of this method again,
     * so the ad tip is reapplied and the click listener is replaced.
     */
    private fun bindNativeResponse(response: NativeResponse, isImage: Boolean) {
        if (!TextUtils.isEmpty(response.imageUrl) && isImage) {
            Glide.with(App.get()).load(response.imageUrl)
                    .asBitmap()
                    .listener(object : RequestListener<String, Bitmap> {
                        override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            // Returning false leaves Glide's normal failure handling on
                            // bigImageView in place after the fallback starts.
                            bindNativeResponse(response, false)
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            // This is integer division, so any ratio from 6.0 up to just under 7.0
                            // passes. A 640x100 bitmap gives 6 and is shown, while a 700x100
                            // bitmap gives 7 and falls back.
                            if (resource != null && resource.width / resource.height == 6) {
                                getBigImageView()?.visibility = View.VISIBLE
                                getIconView()?.visibility = View.INVISIBLE
                                getTitleView()?.visibility = View.INVISIBLE
                                getDescView()?.visibility = View.INVISIBLE
                                getBigImageView()?.setImageBitmap(resource)
                                showNativeResponse(response)
                            } else {
                                bindNativeResponse(response, false)
                            }
                            // Returning true tells Glide the bitmap was handled here, which is why
                            // it is set on the view by hand.
                            return true
                        }
                    }).into(bigImageView)
        } else if (!TextUtils.isEmpty(response.iconUrl)) {
            //显示 图标+文本
            bigImageView?.visibility = View.INVISIBLE
            iconView?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            descView?.visibility = View.VISIBLE
            // The icon loads asynchronously, so the ad is shown and its text set below before the
            // icon or its width arrives.
            Glide.with(App.get()).load(response.iconUrl)
                    .asBitmap()
                    .listener(object : RequestListener<String, Bitmap> {
                        override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            if (resource != null) {
                                // The icon width follows the bitmap's aspect ratio, and the text
                                // takes the narrower 190 width to leave room for it.
                                setImageSizeByRatio(getIconView(), resource)
                                getIconView()?.setImageBitmap(resource)

                                //调整尺寸
                                setTextWidth(190)
                            } else {
                                getIconView()?.visibility = View.GONE
                                //调整尺寸
                                setTextWidth(252)
                            }
                            return true
                        }

                        override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            // A failed icon is removed from the layout, so the text can take the
                            // wider 252 width.
                            getIconView()?.visibility = View.GONE
                            //调整尺寸
                            setTextWidth(252)
                            return false
                        }
                    }).into(iconView)
            showNativeResponse(response)
            setAdText(response)
        } else {
            //只显示文本，不显示图标和广告素材
            if (TextUtils.isEmpty(response.title) || TextUtils.isEmpty(response.desc)) {
                // With no image or icon, both title and desc are required. Otherwise the load
                // fails, and neither the ad tip nor the click listener is set.
                loadAdFail("广告素材数据为空")
                return
            } else {
                //显示文本
                bigImageView?.visibility = View.INVISIBLE
                // GONE rather than INVISIBLE lets the text take the icon's space.
                iconView?.visibility = View.GONE
                titleView?.visibility = View.VISIBLE
                descView?.visibility = View.VISIBLE
                setAdText(response)

                //调整尺寸
                setTextWidth(252)
                showNativeResponse(response)
            }
        }

        //广告标签显示
        BusinessAdUtil.showAdTip("2", mLogoType, adTipView)

        // Each click on rootLayout reports to the stats bean and the banner callback before the
        // SDK handles it.
        rootLayout?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                //发送点击统计
                getMaterialInfo()?.sendClick()
                getBannerCallback().onClick("Baidu_Banner_Native", null)
                response.handleClick(getContentView())
                //是否真的跳转 AppStore
                if(!response.isDownloadApp){
                    // Clicks on download ads are not reported as leaving the app; all other clicks
                    // are.
                    getBannerCallback().onLeaveApp("Baidu_Banner_Native")
                }
            }
        })
    }


    // region 成员变量相关

    private fun getTitleView() = titleView

    private fun getIconView() = iconView

    private fun getContentView() = contentView

    private fun getDescView() = descView

    private fun getBigImageView() = bigImageView

    private fun getMaterialInfo() = materialInfo

    /**
     * Captures the response's text and URLs together with the advertiser name for the same "2"
     * code used by the ad tip, plus the app and unit ids. It is rebuilt on each show and replaces
     * any earlier bean.
     */
    private fun createMaterialInfo(response: NativeResponse) {
        materialInfo = MaterialInfoBean(
                response.title,
                response.desc,
                response.iconUrl,
                response.imageUrl,
                BusinessAdUtil.getCnStrWithAdvertiser("2"),
                mAppId,
                mAdUnitId,
                "17"
        )
    }

    /**
     * Makes the icon 40 dp wide for each unit of aspect ratio. If dip2Px(40) gave 80, a 200x100
     * bitmap would set the width to 160, and the height is left as the layout set it.
     */
    private fun setImageSizeByRatio(view: ImageView?, bitma: Bitmap) {
        if (view != null) {
            //按照比例设置控件宽度
            val pWidth = UIUtil.dip2Px(40)
            //将原来图片宽高比和控件正比
            val newWidth = (pWidth * (bitma.width * 1f / bitma.height)).toInt()
            view.layoutParams.width = newWidth
        }
    }

    /**
     * Gives the click listener access to the constructor callback, as the other getters here do
     * for the Glide listeners.
     */
    private fun getBannerCallback() = mBannerCallback


    // endregion 成员变量相关

}
