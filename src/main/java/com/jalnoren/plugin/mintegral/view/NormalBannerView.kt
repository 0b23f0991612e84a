/*
 * Wraps a Mintegral MTGBannerView in a BaseBanner and turns the SDK's banner events into
 * IBannerCallback calls, each tagged "MTG_Banner_Basis". The constructor builds and attaches the
 * view before startLogic runs. loadAd reports a request and then posts the SDK load. The listener
 * set in initBannerView later drives either loadAdSuccess or loadAdFail, and onDestroy releases
 * the SDK view.
 */
package com.jalnoren.plugin.mintegral.view

import android.content.Context
import android.widget.FrameLayout
import com.jalnoren.base.BaseBanner
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UIUtil
import com.mintegral.msdk.out.BannerAdListener
import com.mintegral.msdk.out.BannerSize
import com.mintegral.msdk.out.MTGBannerView

class NormalBannerView(private val mContext: Context, private val adUnitId: String, private val interval: Int, private val mCallback: IBannerCallback) : BaseBanner(mContext) {

    private var bannerView: MTGBannerView? = null

    /**
     * initBannerView must run first so that bannerView exists before startLogic and any later
     * loadAd.
     */
    init {
        initBannerView()
        startLogic()
    }

    override fun loadAd() {
        super.loadAd()

        mCallback.onRequest("MTG_Banner_Basis", null)
        // onRequest is reported before the SDK load is posted; the posted task null-checks
        // bannerView when it runs.
        UIUtil.postTaskSafely(object : Runnable {
            override fun run() {
                bannerView?.load()
            }
        })
    }

    override fun loadAdFail(errorMsg: String?) {
        // Base-class failure handling runs before the error is forwarded, and the message arrives
        // already wrapped by onLoadFailed.
        super.loadAdFail(errorMsg)
        mCallback.onError("MTG_Banner_Basis", errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerView?.release()
    }

    private fun initBannerView() {
        bannerView = MTGBannerView(mContext)
        // The layout size and the BannerSize below both use 320x50 dp converted to pixels, so the
        // view box matches the requested ad size.
        bannerView?.layoutParams = FrameLayout.LayoutParams(
                UIUtil.dip2Px(320),
                UIUtil.dip2Px(50)
        )
        bannerView?.init(BannerSize(5, UIUtil.dip2Px(320), UIUtil.dip2Px(50)), "", adUnitId)
        bannerView?.setAllowShowCloseBtn(false)
        bannerView?.setRefreshTime(0)
        bannerView?.setBannerAdListener(object : BannerAdListener{
            override fun closeFullScreen() {
                BBLogUtil.d("MTG_Banner_Basis", "closeFullScreen")
            }

            override fun onClick() {
                BBLogUtil.d("MTG_Banner_Basis", "onClick")
                // A click is reported both as a click and as leaving the app; the SDK's own
                // onLeaveApp only logs, so leave-app is not reported twice.
                mCallback.onClick("MTG_Banner_Basis", null)
                mCallback.onLeaveApp("MTG_Banner_Basis")
            }

            override fun onCloseBanner() {
                BBLogUtil.d("MTG_Banner_Basis", "onCloseBanner")
                mCallback.onDismiss("MTG_Banner_Basis")
            }

            override fun onLeaveApp() {
                BBLogUtil.d("MTG_Banner_Basis", "onLeaveApp")
            }

            override fun onLoadFailed(reason: String?) {
                BBLogUtil.d("MTG_Banner_Basis", "onLoadFailed: $reason")
                loadAdFail("load ad fail, reason is $reason")
            }

            override fun onLoadSuccessed() {
                BBLogUtil.d("MTG_Banner_Basis", "onLoadSuccessed")
                // Success marks the base banner loaded, then reports creation and exposure in that
                // order; onLogImpression only logs, so exposure follows load success.
                loadAdSuccess()
                mCallback.onCreate("MTG_Banner_Basis")
                mCallback.onExposure("MTG_Banner_Basis", null)
            }

            override fun onLogImpression() {
                BBLogUtil.d("MTG_Banner_Basis", "onLogImpression")
            }

            override fun showFullScreen() {
                BBLogUtil.d("MTG_Banner_Basis", "showFullScreen")
            }

        })
        addView(bannerView)
    }
}
