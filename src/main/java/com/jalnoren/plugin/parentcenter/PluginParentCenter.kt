package com.jalnoren.plugin.parentcenter

import android.app.Activity
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.file.AppGameTotalTimeFile
import com.jalnoren.plugin.parentcenter.manager.LoadDefaultRestTimeSubscriber
import com.jalnoren.plugin.parentcenter.manager.ParentsMailSubscriber
import com.jalnoren.plugin.parentcenter.manager.PurchaseManager
import com.jalnoren.plugin.parentcenter.manager.QuantitativeTableManager
import com.jalnoren.plugins.interfaces.IParentCenter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The parent center plugin: tracks learning and play time over the game's lifecycle, fetches the
 * parents' mail and the default rest times, and bridges LY purchases for the game.
 */
class PluginParentCenter : BasePlugin(), IParentCenter {

    override fun onCreate() {
        QuantitativeTableManager.onAppStart()
        PCManage.getApi().getParentsMail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ParentsMailSubscriber())
        PCManage.getApi().getDefaultRestTime().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadDefaultRestTimeSubscriber())
    }

    override fun onResume(activity: Activity?) {
        QuantitativeTableManager.onResume()
        AppGameTotalTimeFile.startGameTimer()
    }

    override fun onPause(activity: Activity?) {
        QuantitativeTableManager.saveGameTime()
        AppGameTotalTimeFile.recordGameTime()
    }

    override fun getSkuDetails() = PurchaseManager.getSkuDetails()

    override fun toPayMethod(productId: String, source: String?) = PurchaseManager.pay(productId, "", source ?: "")

    /** The player leaves the game from the exit screen (the game is paused): upload in the background. */
    override fun exitGameEvents() = QuantitativeTableManager.onAppExit(true)
}
