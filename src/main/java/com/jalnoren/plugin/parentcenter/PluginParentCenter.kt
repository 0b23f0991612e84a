package com.jalnoren.plugin.parentcenter

import android.app.Activity
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.file.AppGameTotalTimeFile
import com.jalnoren.plugin.parentcenter.file.CourseRoomDataFile
import com.jalnoren.plugin.parentcenter.manager.LoadDefaultRestTimeSubscriber
import com.jalnoren.plugin.parentcenter.manager.ParentsMailSubscriber
import com.jalnoren.plugin.parentcenter.manager.PurchaseManager
import com.jalnoren.plugin.parentcenter.manager.QuantitativeTableManager
import com.jalnoren.plugins.interfaces.IParentCenter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The parent center plugin: tracks learning and play time over the game's lifecycle, fetches the
 * parents' mail, the default rest times and each age's course list, and bridges LY purchases for the game.
 */
class PluginParentCenter : BasePlugin(), IParentCenter {

    override fun onCreate() {
        QuantitativeTableManager.onAppStart()
        PCManage.getApi().getParentsMail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ParentsMailSubscriber())
        PCManage.getApi().getDefaultRestTime().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadDefaultRestTimeSubscriber())
        for (age in 1..5) PCManage.getApi().getCourseList("$age").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.isSuccess) CourseRoomDataFile.addCourses("$age", it.data) }, { })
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

    override fun showParentCenter(bean: com.jalnoren.plugin.rest.bean.ParentCenterBean?) {
        val act = com.jalnoren.app.App.get().curActivity ?: return
        act.startActivity(android.content.Intent(act, com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity::class.java)
            .putExtra(com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity.EXTRA_BEAN, bean))
    }
}
