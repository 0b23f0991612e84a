/*
 * Shows an update prompt whose confirm button, after a connectivity check and an optional
 * network-tip dialog, requests a download address for this app's package. It then hands the first
 * result's open URL, with the package name and source, to BusinessMarketUtil.updateLink. The
 * request runs asynchronously while the dialog closes right after starting it, so the result is
 * handled after dismissal. Cancel just closes the dialog, and setting up the views also records
 * the current time under a stored preference key.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.bean.BaseNetBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.bean.ApkDlUrlBean
import com.jalnoren.plugin.parentcenter.interfaces.NetTipInterface
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UrlUtil
import rx.Observer
import rx.schedulers.Schedulers

class UpdateVersionDialog(context: Context?) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context!!), BaseView {

    /**
     * The returned subscription is not kept, so dismissing the dialog does not stop the request;
     * the observer below outlives the dialog.
     */
    @SuppressLint("CheckResult")
    private fun requestApkDlUrl() {
        PCManage.getService().getApkDlUrl(UrlUtil.getApkDlUrl(), "1", App.get().getPackageName(), "2")
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseNetBean<ApkDlUrlBean>> {

                override fun onNext(noneBean: BaseNetBean<ApkDlUrlBean>?) {
                    // TextUtils.equals accepts null, so a null response or a null status fails the
                    // check and nothing is updated; only status "1" goes on to read data.
                    if (TextUtils.equals("1", noneBean?.status)) {

                        val openUrl = noneBean!!.data[0].openUrl
                        val packName = App.get().packName
                        val source: String = CommonUtil.getSource()
                        // 更新渠道链接
                        BusinessMarketUtil.updateLink(OpenAppBean(openUrl, packName, source))
                    }
                }

                override fun onCompleted() {

                }

                // Failures are shown as a short toast on the main thread. By this point the
                // dialog has usually been dismissed.
                override fun onError(e: Throwable?) {
                    // No observeOn is applied here, so callbacks may arrive on a background
                    // thread; posting to the main looper keeps the toast on the UI thread.
                    Handler(Looper.getMainLooper()).post {
                        ToastUtil.showToastShort("获取更新地址失败")
                    }
                }

            })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_newversion
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun showLoding() {

    }


    override fun initViews() {
        LayoutUtil.initRelWH(findViewById<RelativeLayout>(R.id.lay), 845f, 500f)
        LayoutUtil.initPadding(findViewById(R.id.lay), 60f, 60f, 60f, 60f)
        LayoutUtil.initTs(findViewById(R.id.tv_tipInfo), 46)
        LayoutUtil.initRelMargins(findViewById(R.id.tv_tipInfo), 0f, 100f, 0f, 0f)
        LayoutUtil.initLinWH(findViewById(R.id.tv_cancel), 310f, 106f)
        LayoutUtil.initLinView(findViewById(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.tv_cancel), 50)
        LayoutUtil.initTs(findViewById(R.id.tv_confirm), 50)

        findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        findViewById<View>(R.id.tv_confirm)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no network a toast is shown and the dialog stays open, so the user can
                // press confirm again.
                if (!CommonUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToastShort("当前网络不可用")
                } else {
                    // When the tip is required, the request waits for the tip dialog's confirm;
                    // its cancel does nothing, which leaves this update dialog open.
                    if (CommonUtil.shouldShowNetTip()) {
                        PCNetTipDialog(context, object : NetTipInterface {
                            override fun confirm() {
                                requestApkDlUrl()
                                dismiss()
                            }

                            override fun cancel() {

                            }

                        }).show()
                    } else {
                        // The request is started before dismissing and does not depend on the
                        // dialog staying visible.
                        requestApkDlUrl()
                        dismiss()
                    }
                }
            }
        })
        // This is written each time the views are set up, before any button is pressed, so the
        // stored time marks when the prompt was shown, not what the user chose.
        SpUtil.putLong("DATA_UPDATE_APP_TIME", System.currentTimeMillis())

    }


    override fun showResultFail(msg: String) {

    }

}
