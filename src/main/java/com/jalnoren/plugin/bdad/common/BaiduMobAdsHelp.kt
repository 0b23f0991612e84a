/*
 * Registers the app id with the SDK against the app's main activity, then starts a native feed ad
 * request for one unit and leaves the results to the given listener.
 */
package com.jalnoren.plugin.bdad.common

import com.jalnoren.app.App
import com.baidu.mobad.feeds.BaiduNativeManager
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.RequestParameters
import com.baidu.mobads.AdView

class BaiduMobAdsHelp {
    companion object {


        fun loadFeedAd(appId: String, unitId: String, feedAdListener: BaiduNativeManager.FeedAdListener) {
            try {
                AdView.setAppSid(App.get().mainActivity, appId)
                val nativeManager = BaiduNativeManager(App.get().mainActivity, unitId)
                val parameters = RequestParameters.Builder()
                        .downloadAppConfirmPolicy(1)
                        .build()
                nativeManager.loadFeedAd(parameters, feedAdListener)
            } catch (e: Exception) {
                // An exception during setup or while starting the request becomes an UNKNOWN
                // failure on the same listener, so callers handle errors in one place.
                feedAdListener.onNativeFail(NativeErrorCode.UNKNOWN)
            }

        }


    }

}
