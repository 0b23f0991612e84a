/*
 * Wraps one Admob AdView for the international banner chain. startLoad builds the view from the
 * proxy's unit id, reports a request, then loads. The Admob listener forwards each ad event to the
 * adapter's listener with the proxy tag and unit id. createBanner returns null until a load
 * succeeds, and then hands out a banner wrapping that same view.
 */
package com.jalnoren.plugin.bannermanager.advertiser.adapter

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.jalnoren.app.App
import com.jalnoren.plugin.bannermanager.base.BaseAdvertiserAdapter
import com.jalnoren.plugin.bannermanager.base.BaseAdvertiserBanner
import com.jalnoren.plugin.bannermanager.base.BaseAdvertiserProxy

/** Loads an Admob banner; once loaded it hands out the banner, and reports the ad's events. */
class AdmobAdapter(proxy: BaseAdvertiserProxy) : BaseAdvertiserAdapter(proxy) {
    private var adView: AdView? = null
    private var banner: BaseAdvertiserBanner? = null

    override fun createBanner() = banner

    override fun startLoad() {
        val name = getProxy().getTag()
        val unitId = getProxy().getAdConfigItem().adUnitId
        val view = AdView(App.get())
        adView = view
        view.setAdSize(AdSize.BANNER)
        view.setAdUnitId(unitId)
        view.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // The banner exists only after a successful load, so InternationalBanner.refreshAd
                // skips this adapter until then.
                banner = object : BaseAdvertiserBanner {
                    override fun getAdView(): View = view
                    override fun onDestroy() = view.destroy()
                }
                getListener()?.onAdLoaded(name, unitId)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // Error code 3 with message m becomes the text 3_m.
                getListener()?.onAdFailedToLoad(name, unitId, error.code.toString() + "_" + error.message)
            }

            override fun onAdImpression() {
                getListener()?.onAdExplore(name, unitId, "7")
            }

            override fun onAdClicked() {
                getListener()?.onAdClicked(name, unitId)
            }

            override fun onAdClosed() {
                getListener()?.onAdClose(name, unitId)
            }
        })
        getListener()?.onAdRequest(name, unitId)
        view.loadAd(AdRequest.Builder().build())
    }

    override fun show() {
        adView?.resume()
    }

    override fun destroy() {
        adView?.destroy()
        // Clearing the banner makes createBanner return null again, so a destroyed view is not
        // handed out.
        banner = null
    }
}
