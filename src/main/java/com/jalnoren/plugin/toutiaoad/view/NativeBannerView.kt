/*
 * Shows one feed ad as a banner: the layout is inflated hidden, loadAd asks the TTAdNative
 * instance for a single ad, and a successful load fills title, description, icon and ad tip before
 * the root is made visible. Request, creation, error, click and exposure events go to the optional
 * IBannerCallback. Failures pass through loadAdFail, which forwards them to the callback. The
 * exposed flag and materialInfo are reset on each bind, so the first onAdShow of each bound ad
 * builds the MaterialInfoBean, which later creative clicks reuse. Whether the icon loads decides
 * if the text gets 190 or 252 dp of width.
 */
package com.jalnoren.plugin.toutiaoad.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.toutiaoad.R
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.UIUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 头条Banner原生广告自定义View
 */
class NativeBannerView(
    context: Context, private val mTTAdNative: TTAdNative, private val appId: String,
    private val adUnitId: String, private val interval: Int,
    private val mLogoType: String,
    private val mCallback: IBannerCallback?
) : BaseBanner(context) {

    /**
     * View.inflate is given this as the parent, so the returned root is the banner itself and
     * findView searches the whole inflated layout.
     */
    private val mRootView: ViewGroup
    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var adTipView: ImageView
    /**
     * Guards against onAdShow firing more than once for the same ad.
     */
    private var exposed: Boolean = false
    /**
     * Stays null until the first show, so a creative click before that sends no material click.
     */
    private var materialInfo: MaterialInfoBean? = null

    init {
        mRootView = View.inflate(App.get(), R.layout.plugin_toutiaoad_layout_native_banner, this) as ViewGroup
        // Kept invisible until bindFeedAd has filled the views.
        mRootView.visibility = View.INVISIBLE
        iconView = findView(R.id.iv_icon)
        titleView = findView(R.id.tv_title)
        descView = findView(R.id.tv_des)
        adTipView = findView(R.id.iv_ad_tip)
        // Runs only after all four views are looked up, so anything it triggers can use them.
        startLogic()
    }

    private fun setTextWidth(dpW: Int) {
        // The dp width is converted to pixels first; 190 leaves room for a visible icon, and 252
        // is used when the icon is hidden.
        LayoutUtil.adapterView4RL(descView, UIUtil.dip2Px(dpW) * 1.0f, 0f)
        LayoutUtil.adapterView4RL(titleView, UIUtil.dip2Px(dpW) * 1.0f, 0f)
    }


    override fun loadAd() {
        super.loadAd()
        mCallback?.onRequest("TT_Banner_Native", null)
        //创建广告请求参数AdSlot

        val adSlot = AdSlot.Builder()
                .setCodeId(adUnitId) //广告位id
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(320f, 50f) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(UIUtil.dip2Px(320), UIUtil.dip2Px(50))
                .build()
        //调用loadFeedAd()去实现广告请求
        mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                BBLogUtil.d("TT_Banner_Native", "onError $code $message")
                // A code of 20001 with message "none" becomes "ShowFail_20001_none".
                loadAdFail("ShowFail_${code}_$message")
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                BBLogUtil.d("TT_Banner_Native", "onFeedAdLoad ${ads?.size}")
                // A null list and an empty list are both reported as "NoAd"; if several ads come
                // back, only the first is bound.
                if (!ads.isNullOrEmpty()) {
                    // Success is reported before binding, so the callback's onCreate follows it.
                    loadAdSuccess()
                    bindFeedAd(ads[0])
                } else {
                    //广告返回为空
                    loadAdFail("NoAd")
                }
            }

        })

    }

    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        mCallback?.onError("TT_Banner_Native", errorMsg)
    }

    /**
     * 绑定广告素材和数据，并注册点击事件
     * @param data
     */
    private fun bindFeedAd(data: TTFeedAd) {
        mCallback?.onCreate("TT_Banner_Native")
        titleView.text = data.title
        titleView.visibility = View.VISIBLE
        descView.text = data.description
        descView.visibility = View.VISIBLE
        val icon = data.icon
        val imgUrl = icon.imageUrl
        // A null or empty URL skips Glide and hides the icon straight away.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(App.get()).load(imgUrl).asBitmap().listener(
                object : RequestListener<String, Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap?, model: String?,
                        target: Target<Bitmap>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A null bitmap hides the icon and widens the text to fill its space.
                        if (resource != null) {
                            iconView.visibility = View.VISIBLE
                            // The width is set before the bitmap, so the view is sized to the
                            // image's ratio.
                            adjustIconSize(iconView, resource)
                            iconView.setImageBitmap(resource)
                            setTextWidth(190)
                        } else {
                            iconView.visibility = View.GONE
                            setTextWidth(252)
                        }
                        // Returning true stops Glide from setting the bitmap itself; it has
                        // already been set above.
                        return true
                    }

                    override fun onException(
                        e: Exception?, model: String?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide, and icon visibility
                        // and text width stay as they were.
                        return false
                    }
                }).into(iconView)
        } else {
            iconView.visibility = View.GONE
            setTextWidth(252)
        }
        BusinessAdUtil.showAdTip("15", mLogoType, adTipView)
        mRootView.visibility = View.VISIBLE
        // Reset for each bound ad so that its first show is counted again.
        exposed = false
        materialInfo = null
        //根布局同时作为容器和可点击的view
        data.registerViewForInteraction(mRootView, mRootView, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                BBLogUtil.d("TT_Banner_Native", "onAdClicked")
                mCallback?.onClick("TT_Banner_Native", null)
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                BBLogUtil.d("TT_Banner_Native", "onAdCreativeClick")
                mCallback?.onClick("TT_Banner_Native", null)
                // Sends the click only when a material record exists, which means onAdShow has
                // run.
                materialInfo?.sendClick()
            }

            override fun onAdShow(nativeAd: TTNativeAd?) {
                BBLogUtil.d("TT_Banner_Native", "onAdShow")
                // Exposure is reported once per bound ad, however often the SDK calls onAdShow.
                if (!exposed) {
                    exposed = true
                    createMaterialInfo(data)
                    materialInfo?.sendExposure()
                    mCallback?.onExposure("TT_Banner_Native", null)
                }
            }

        })
    }

    /**
     * 创建查找View的方法
     * @param id Int
     * @return T
     */
    private fun <T : View> findView(id: Int): T {
        return mRootView.findViewById(id)
    }

    /**
     * 封装广告信息
     * @param data TTFeedAd
     */
    private fun createMaterialInfo(data: TTFeedAd) {
        val title = data.title
        val description = data.description
        val icon = data.icon
        val imgUrl = icon.imageUrl
        materialInfo = MaterialInfoBean(title, description, imgUrl, "", BusinessAdUtil.getCnStrWithAdvertiser("15"), appId, adUnitId, "17")
    }

    /**
     * 按图片比例调整ImageView宽度
     * @param imageView
     * @param bitmap
     */
    private fun adjustIconSize(imageView: ImageView?, bitmap: Bitmap) {
        if (imageView != null) {
            val imageViewHeight = UIUtil.dip2Px(40)
            // The height is fixed at 40 dp and the width keeps the bitmap's ratio: an 80×40 bitmap
            // with 40 dp at 120 px gives a width of 80/40×120 = 240 px.
            val imageViewWidth = bitmap.width * 1.0f / bitmap.height * imageViewHeight
            val layoutParams = imageView.layoutParams
            layoutParams.width = imageViewWidth.toInt()
        }
    }
}
