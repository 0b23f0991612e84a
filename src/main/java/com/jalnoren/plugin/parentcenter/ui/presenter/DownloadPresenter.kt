/*
 * Runs one server request on an I/O thread and delivers its outcome to the DownloadView on the
 * main thread. The view comes from the constructor, not from BasePresenter.
 */
package com.jalnoren.plugin.parentcenter.ui.presenter

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean
import com.jalnoren.plugin.parentcenter.common.VideoZipHelper
import com.jalnoren.plugin.parentcenter.ui.view.DownloadView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** Asks the server where the alarm videos' zip is, keeps the answer and hands it to the view. */
class DownloadPresenter(private val view: DownloadView) : BasePresenter<DownloadView>() {
    fun getZipAddress() {
        // subscribeOn moves the network call off the main thread, and observeOn brings every
        // callback back to it so the view can be touched.
        PCManage.getApi().getZipAddress().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseRespBean<VideoZipBean>> {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // An error with no message reaches the view as an empty string, never null.
                    view.showResultFail(e.message ?: "")
                }

                override fun onNext(response: BaseRespBean<VideoZipBean>) {
                    val zip = response.data
                    // Both checks are needed: a response flagged successful but carrying null data
                    // still goes to showResultFail.
                    if (response.isSuccess && zip != null) {
                        // The zip is stored before the view is told, so the stored copy already
                        // exists when success runs.
                        VideoZipHelper.saveVideoZip(zip)
                        view.success(zip)
                    } else {
                        view.showResultFail(response.info ?: "")
                    }
                }
            })
    }
}
