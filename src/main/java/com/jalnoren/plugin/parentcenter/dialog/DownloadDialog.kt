/*
 * Downloads a video zip, shows its progress, unzips it and reports the result to the optional
 * DownloadInterface. initViews asks the presenter for the zip address, and success stores the
 * VideoZipBean and starts the download. When the download completes, the unzip runs on a pool
 * thread and its outcome comes back to the handler as message 100 or 101. A failed download brings
 * back confirm so a tap retries with the same zipBean, while cancel stops the download by
 * downloadId, reports fail and closes.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jalnoren.bean.BaseDownloadInfo
import com.jalnoren.listeners.DownloadListener
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean
import com.jalnoren.plugin.parentcenter.interfaces.DownloadInterface
import com.jalnoren.plugin.parentcenter.ui.presenter.DownloadPresenter
import com.jalnoren.plugin.parentcenter.ui.view.DownloadView
import com.jalnoren.plugin.parentcenter.util.FileUtils
import com.jalnoren.plugins.pao.DownloadManagerPao
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.ZipUtil
import com.jalnoren.utils.downloadutils.ThreadPoolFactory

/**
 * Description：视频下载dialog
 * <br>
 */
class DownloadDialog(context: Context, private val downloadCallback: DownloadInterface?) : BaseNewDialog<DownloadView, DownloadPresenter>(context), DownloadView {

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_download
    }

    /**
     * Id of the current attempt, replaced on each retry and used by cancel; null until a download
     * starts.
     */
    var downloadId: String? = null

    // 100: unzip succeeded, 101: unzip failed
    private val handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Without an explicit Looper the handler runs on the thread that built the dialog, so
            // the unzip worker posts here; results arriving after the dialog closed, for instance
            // by cancel during unzip, are dropped.
            if (!isShowing) {
                return true
            }
            when (msg.what) {
                100 -> {
                    ToastUtil.showToastShort("下载完成")
                    dismiss()
                    downloadCallback?.success()
                }
                // A failed unzip reports fail but leaves the dialog open.
                101 -> {
                    ToastUtil.showToastShort("解压失败")
                    downloadCallback?.fail()
                }
            }
            return true
        }
    })

    var zipBean: VideoZipBean? = null

    override fun showLoding() {
    }

    /**
     * 开始下载
     */
    private fun startDownload() {
        // No zipBean means no address yet, so nothing starts.
        zipBean?: return
        val url = UrlUtil.getUrl4ResourceUrl() + zipBean?.getZip_url()
        // The unzip below reads the download dir plus "zip_moves.zip", so this path must resolve
        // to that same file.
        val path = DownloadManagerPao.getFilePath(url, null, "zip_moves", FileUtils.getDownloadDir())
        val ivFail = findViewById<ImageView>(R.id.iv_fail)
        // Clears the failure state left by an earlier attempt and hides confirm so a second
        // download cannot start meanwhile.
        ivFail?.visibility = View.GONE
        val tvTipInfo = findViewById<TextView>(R.id.tv_tipInfo)
        tvTipInfo?.text = "下载中"
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        tvConfirm?.visibility = View.INVISIBLE
        downloadId = DownloadManagerPao.startSimpleDownload(url, path, false, object : DownloadListener {
            override fun onStart(downloadInfo: BaseDownloadInfo?) {

            }

            override fun onCompleted(downloadInfo: BaseDownloadInfo?) {
                // Set to 100 here because onDownloading caps progress at 99.
                findViewById<ProgressBar>(R.id.pb_downloadProgress)?.progress = 100
                findViewById<TextView>(R.id.tv_progress)?.text = "100%"
                // Unzipping runs off the listener callback, and the handler brings the result
                // back.
                ThreadPoolFactory.getDlApkPool().execute(Runnable {
                    if (ZipUtil.unzip(FileUtils.getDownloadDir() + "zip_moves.zip", FileUtils.getDownloadDir())) {
                        handler.sendEmptyMessage(100)
                    } else {
                        handler.sendEmptyMessage(101)
                    }
                })
            }

            override fun onPause(downloadInfo: BaseDownloadInfo?) {

            }

            // Fail is reported on every failed attempt, and again if the user then cancels;
            // confirm returns so a tap retries.
            override fun onFailed(downloadInfo: BaseDownloadInfo?, errorCode: Int, errorMsg: String?) {
                ToastUtil.showToastShort("下载失败,请检查网络设置")
                downloadCallback?.fail()
                findViewById<ImageView>(R.id.iv_fail)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_confirm)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tipInfo)?.text = "下载失败"
            }

            override fun onDownloading(downloadInfo: BaseDownloadInfo?) {
                // Clamps so a reported 100 shows 99% until onCompleted: 100 becomes 99, while 42
                // stays 42.
                var process = downloadInfo!!.progress
                if (process >= 100) {
                    process = 99
                }
                findViewById<ProgressBar>(R.id.pb_downloadProgress)?.progress = process
                findViewById<TextView>(R.id.tv_progress)?.text = "$process%"
            }
        })
    }

    override fun showResultFail(msg: String) {}

    override fun initViews() {
        LayoutUtil.initRelWH(findViewById<LinearLayout>(R.id.lay_download), 845F, 0F)
        LayoutUtil.initPadding(findViewById<LinearLayout>(R.id.lay_download), 60F, 60F, 60F, 60F)
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_tipInfo), 46)
        LayoutUtil.initRelView(findViewById<ImageView>(R.id.iv_fail), 48F, 48F, 20F, 0F, 0F, 0F)
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_progress), 40)
        LayoutUtil.initLinView(findViewById<ProgressBar>(R.id.pb_downloadProgress), 0F, 54F, 0F, 98F, 0F, 98F)
        LayoutUtil.initLinWH(findViewById<TextView>(R.id.tv_confirm), 310F, 106F)
        LayoutUtil.initLinView(findViewById<TextView>(R.id.tv_cancel), 310F, 106F, 50F, 0F, 0F, 0F)
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_cancel), 50)
        LayoutUtil.initTs(findViewById<TextView>(R.id.tv_confirm), 50)

        // Starts the address lookup; the download itself begins in success.
        presenter?.getZipAddress()
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DownloadManagerPao.cancelById(downloadId, true)
                downloadCallback?.fail()
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               startDownload()
            }
        })
    }

    /**
     * Kept so retries from confirm reuse the same address.
     */
    override fun success(videoBean: VideoZipBean) {
        zipBean = videoBean
        startDownload()
    }

    override fun createPresenter(): DownloadPresenter? {
        return DownloadPresenter(this)
    }
}
