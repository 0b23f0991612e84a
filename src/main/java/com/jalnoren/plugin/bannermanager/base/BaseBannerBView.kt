/*
 * Banner layout that tries a list of ad configs in order, loading one at a time until one
 * succeeds. setup copies the configs and starts requestNext. Each request becomes tempData,
 * guarded by a ten-second timer; a failure or timeout reports the error and moves on to the next
 * config. draw swaps tempData's loaded response onto the screen, records the exposure and promotes
 * tempData to curData. setup must run before anything that touches the lateinit callbacks.
 */
package com.jalnoren.plugin.bannermanager.base

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.bannermanager.common.NativeBannerBData
import com.jalnoren.plugin.bannermanager.common.UmUtil
import com.jalnoren.plugin.bannermanager.presenter.BannerPresenter
import com.jalnoren.utils.BBLogUtil
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class BaseBannerBView: RelativeLayout {
    /**
     * The ad currently on screen; only draw assigns it.
     */
    private var curData: NativeBannerBData? = null
    /**
     * The ad being requested, or loaded but not yet drawn; draw clears it.
     */
    private var tempData: NativeBannerBData? = null
    lateinit var mBannerCallback: IBannerCallback
    lateinit var mNativeAdListener: NativeAdListener
    /**
     * Configs still to try; requestNext removes them from the front.
     */
    private var adConfigList = ArrayList<AdConfigItemBean>()

    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    fun getAdTag(): String {
        return curData?.positionKey ?: ""
    }

    fun getCurAdConfig(): AdConfigItemBean? {
        return curData?.adConfigItemBean
    }

    /**
     * 开始处理请求
     */
    fun setup(
        adConfigList: ArrayList<AdConfigItemBean>,
        bannerCallback: IBannerCallback,
        nativeAdListener: NativeAdListener
    ) {
        // addAll appends, so calling setup again adds to any configs that remain rather than
        // replacing them.
        this.adConfigList.addAll(adConfigList)
        this.mNativeAdListener = nativeAdListener
        this.mBannerCallback = bannerCallback
        requestNext()
    }

    private var timeoutSubscription: Subscription? = null
    private fun requestNext() {
        // Reached once every config has been used up or skipped, so the outer listener gets one
        // final failure.
        if (adConfigList.isEmpty()) {
            mNativeAdListener.onAdLoadFail("out of range")
            return
        }
        val adConfigItem = adConfigList.removeAt(0)
        val newData = NativeBannerBData(adConfigItem, getPositionStr())
        // A blacklisted config gets no callback, timer or tempData; the recursion goes straight on
        // to the next config.
        if (adConfigItem.localIsInBlack) {
            BBLogUtil.baAd(TAG, " 广告在黑名单中：: ${newData.positionKey}")
            requestNext()
            return
        }
        newData.startLoading()
        mBannerCallback.onRequest(newData.positionKey, adConfigItem)
        BBLogUtil.baAd(TAG, " request: ${newData.positionKey}")
        UmUtil.recordRequest(newData.positionKey)
        // A flag local to this request, shared by the timer and the load listener, so callbacks
        // arriving after this request timed out are ignored.
        var isTimeOut = false
        //超时处理
        timeoutSubscription?.unsubscribe()
        // Emits once after TIMEOUT_SECONDS on the main thread. Setting isTimeOut before onLoadFail
        // turns this request's later load callbacks into no-ops.
        timeoutSubscription =
            Observable.timer(TIMEOUT_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    isTimeOut = true
                    onLoadFail("TimeOut")
                }, {
                    isTimeOut = true
                    it.printStackTrace()
                    onLoadFail("TimeOut")
                })

        // Assigned before loadNativeAd, so onAdLoad and onLoadFail find this request's data even
        // if the presenter calls back at once.
        tempData = newData
        BannerPresenter.loadNativeAd(adConfigItem, object : NativeAdListener {

            override fun getAdView(): View? {
                return mNativeAdListener.getAdView()
            }

            override fun onAdLoad(responseList: MutableList<out NativeAdResponse>) {
                if (isTimeOut) return
                timeoutSubscription?.unsubscribe()
                // An empty response list counts as a failure and moves on to the next config.
                if (responseList.isEmpty()) {
                    onLoadFail("NoAd")
                } else {
                    tempData?.let {
                        BBLogUtil.baAd(TAG, " onAdLoad: ${newData.positionKey}")
                        // Only the first response is kept for drawing; the whole list still goes
                        // to the outer listener.
                        it.loadResponse(responseList[0])
                    }
                    mNativeAdListener.onAdLoad(responseList)
                }
            }

            override fun onAdClick() {
                mNativeAdListener.onAdClick()
                UmUtil.recordClick(newData.positionKey, getActivityName())
                // Click reporting uses curData, the ad on screen, not the pending tempData.
                curData?.let {
                    it.materialInfo?.sendClick()
                }
            }

            override fun onAdLoadFail(errorMsg: String) {
                if (isTimeOut) return
                timeoutSubscription?.unsubscribe()
                onLoadFail(errorMsg)
            }
        })
    }

    /**
     * Shared by the timeout, empty results and presenter errors. It marks the failed data, reports
     * it, then tries the next config.
     */
    private fun onLoadFail(errorMsg: String) {
        tempData?.let {
            it.markReady()
            BBLogUtil.baAd(TAG, " onAdLoadFail: ${it.positionKey}_${errorMsg}")
            UmUtil.recordLoadFail(it.positionKey, errorMsg)
            mBannerCallback.onError(it.positionKey, it.adConfigItemBean)
        }
        requestNext()
    }

    abstract fun getPositionStr(): String

    abstract fun getActivityName(): String

    /**
     * Draw时处理逻辑
     */
    fun draw() {
        // Does nothing until a response has loaded into tempData, so an early call has no effect.
        tempData?.response?.let {
            // The previous ad's response is destroyed, then its view is removed and the new ad
            // view fills this layout.
            curData?.response?.destroy()
            removeAllViews()
            addView(createAdView(it, tempData!!.adConfigItemBean), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // Ads rendered by the SDK handle their own clicks; otherwise taps anywhere on the
            // layout are forwarded to the response.
            if (!it.isRenderByAd) {
                setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        it.onHandleClick(this@BaseBannerBView)
                    }
                })
            } else {
                setOnClickListener(null)
            }
            it.onExplore(this)
            tempData?.let {
                BBLogUtil.baAd(TAG, " exposure: ${it.positionKey}")
                it.markClosed()
                it.materialInfo?.sendExposure()
                UmUtil.recordExposure(it.positionKey, getActivityName())
            }
            // The drawn ad becomes current, which frees tempData for the next request.
            curData = tempData
            tempData = null
        }
    }

    /**
     * 获取当前临时广告是否已加载
     */
    fun isTempAdLoaded(): Boolean {
        return tempData?.isLoaded() ?: false
    }

    /**
     * 获取当前临时广告是否加载中
     */
    fun isTempLoading(): Boolean {
        return tempData?.isLoading() ?: false
    }

    /**
     * 构造广告view
     */
    abstract fun createAdView(response: NativeAdResponse,adConfigItem: AdConfigItemBean): ViewGroup

    fun getTempAdConfig(): AdConfigItemBean? {
        return tempData?.adConfigItemBean
    }

    open fun clearViewCache(){
        viewCache?.clear()
    }

    /**
     * 查找view
     */
    open fun <T : View?> findViewCached(id: Int): T? {
        // The map is created lazily. A null result from findViewById is stored, but it reads as a
        // miss, so the next call looks the view up again.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        // Unchecked cast to the caller's type. Entries stay until clearViewCache runs, including
        // after draw's removeAllViews.
        return view as T
    }

    companion object {
        private const val TAG = "BaseBannerBView"
        /**
         * Seconds each config gets to load before requestNext moves on.
         */
        private const val TIMEOUT_SECONDS = 10L
    }
}
