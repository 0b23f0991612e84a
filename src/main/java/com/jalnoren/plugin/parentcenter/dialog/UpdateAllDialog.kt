/*
 * Lists apps that need updating and lets the user update one by tapping it, or update all with the
 * confirm button. Every update goes through startUpdate. It resolves an open URL per package,
 * first from the packageUrlMap cache and otherwise from the PCManage getApkDlUrl request, then
 * passes it to BusinessMarketUtil.updateLink. On a mobile network, a PCNetTipDialog asks first,
 * and its cancel does nothing. No presenter is created, and the BaseView callbacks are left empty.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.jalnoren.bean.AppInfoBean
import com.jalnoren.bean.BaseNetBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.UpdateAdapter
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.bean.ApkDlUrlBean
import com.jalnoren.plugin.parentcenter.interfaces.NetTipInterface
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UrlUtil

import kotlinx.android.synthetic.main.dialog_update_all.*

import rx.Observer
import rx.schedulers.Schedulers

/**
 * 描述：一次性更新所有应用
 */
class UpdateAllDialog : BaseNewDialog<BaseView, BasePresenter<BaseView>>, BaseView {

    /**
     * Adapter positions index straight into this list, which is fixed at construction.
     */
    val appList: List<AppInfoBean>
    /**
     * Maps package name to open URL. It is written from the IO-thread callback and read on the
     * caller's thread, so every access locks on the map itself.
     */
    var packageUrlMap: HashMap<String, String> = HashMap()

    /**
     * A null context throws here because of the non-null assertion.
     */
    constructor(context: Context?, appList: List<AppInfoBean>) : super(context!!) {
        this.appList = appList
    }

    override fun initViews() {
        LayoutUtil.initRelWH(lay_dialog, 964f, 0f)
        LayoutUtil.initPadding(lay_dialog, 60f, 60f, 60f, 60f)
        LayoutUtil.initTs(tv_tipInfo, 40, 34)
        LayoutUtil.initLinView(rv_update, 0f, 300f, 0f, 30f, 0f, 30f)
        LayoutUtil.initLinWH(tv_cancel, 310f, 106f)
        LayoutUtil.initLinView(tv_confirm, 310f, 106f, 50f, 0f, 0f, 0f)
        LayoutUtil.initTs(tv_cancel, 50)
        LayoutUtil.initTs(tv_confirm, 50)
        tv_tipInfo.setText(Html.fromHtml("<font color='#5ac2f2'>重要提醒:</font>发现未更新的产品，无法体验最新最全的家长控制服务。请及时更新！"))
        var adapter = UpdateAdapter(getContext(), appList)
        rv_update?.adapter = adapter
        adapter.setOnItemOnClick(object : UpdateAdapter.OnItemOnClick {
            override fun item(position: Int) {
                // With no network, the single-item path only shows a toast and starts nothing.
                if (!CommonUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.showToastShort("当前网络不可用")
                    return
                }
                // On mobile data the update starts only when the user confirms the tip dialog.
                if (CommonUtil.isMobileNetwork()) {
                    PCNetTipDialog(getContext(), object : NetTipInterface {
                        override fun cancel() {
                        }

                        override fun confirm() {
                            startUpdate(appList[position].getPackageName(), appList[position].name)
                        }

                    }).show()
                } else {
                    startUpdate(appList[position].getPackageName(), appList[position].name)
                }
            }

        })
        tv_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }

        })
        tv_confirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Updates start for every app in list order, each with its own URL lookup.
                if (CommonUtil.isMobileNetwork()) {
                    PCNetTipDialog(getContext(), object : NetTipInterface {
                        override fun cancel() {
                        }

                        override fun confirm() {
                            for (appInfoBean in appList) {
                                startUpdate(appInfoBean.getPackageName(), appInfoBean.getName())
                            }
                            dismiss()
                        }

                    }).show()
                } else {
                    for (appInfoBean in appList) {
                        startUpdate(appInfoBean.getPackageName(), appInfoBean.getName())
                    }
                    dismiss()
                }
                // This runs right after the mobile tip dialog is shown, so the tip's confirm fires
                // after this dialog is gone. It still works, because appList stays held by this
                // object.
                dismiss()
            }

        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_update_all
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun showLoding() {
    }

    override fun showResultFail(msg: String) {
    }

    /**
     * On a cache hit, updateLink runs at once on the calling thread. On a miss, the request runs
     * on Schedulers.io with no observeOn, so onNext and its updateLink call run on an IO thread.
     * Two calls for the same package before a reply both send a request.
     */
    private fun startUpdate(packageNameStr: String, nameStr: String) {
        if (TextUtils.isEmpty(synchronized(packageUrlMap) { packageUrlMap.get(packageNameStr) })) {
            PCManage.getService()
                    .getApkDlUrl(UrlUtil.getApkDlUrl(), "1", packageNameStr, "2")
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<BaseNetBean<ApkDlUrlBean>> {
                        override fun onNext(t: BaseNetBean<ApkDlUrlBean>?) {
                            // Only status "1" caches and opens the URL. Other statuses are dropped
                            // silently, and errors are only logged.
                            if (TextUtils.equals("1", t?.getStatus())) {
                                // The URL comes from the first element of the response data.
                                synchronized(packageUrlMap) { packageUrlMap.put(packageNameStr, t!!.getData().get(0).getOpenUrl()) }
                                BusinessMarketUtil.updateLink(
                                        OpenAppBean(t!!.getData().get(0).getOpenUrl(), packageNameStr, nameStr))
                            }
                        }

                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable?) {
                            Log.e("test", e?.message)
                        }

                    })
        } else {
            BusinessMarketUtil.updateLink(
                    OpenAppBean(synchronized(packageUrlMap) { packageUrlMap.get(packageNameStr) }, packageNameStr, nameStr))
        }
    }
}
