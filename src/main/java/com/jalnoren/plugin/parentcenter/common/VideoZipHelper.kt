/*
 * Caches a VideoZipBean naming four video resources. It is loaded once from key-chain storage
 * under "zip_address", and saveVideoZip replaces it in both memory and storage. Each path getter
 * returns an absolute path only when its file exists under FileUtils.getBasePath(), and an empty
 * string otherwise. shouldPromptDownload combines these getters with login state and two stored
 * toggles. checkNetworkAndDownload queues either a network tip or the download dialog through
 * FifoDialogManager.
 */
package com.jalnoren.plugin.parentcenter.common

import android.content.Context
import android.text.TextUtils
import com.jalnoren.managers.LoginManager
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean
import com.jalnoren.plugin.parentcenter.dialog.DownloadDialog
import com.jalnoren.plugin.parentcenter.dialog.PCNetTipDialog
import com.jalnoren.plugin.parentcenter.interfaces.DownloadInterface
import com.jalnoren.plugin.parentcenter.interfaces.NetTipInterface
import com.jalnoren.plugin.parentcenter.manager.FifoDialogManager
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.plugin.parentcenter.util.FileUtils
import com.jalnoren.plugin.parentcenter.util.JsonHelper
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.ToastUtil
import com.google.gson.reflect.TypeToken
import java.io.File

object VideoZipHelper {
    private var cachedVideoZip: VideoZipBean? = null

    /**
     * Runs once, on first use of the object. With no stored JSON the cache stays null, and every
     * path getter returns "".
     */
    init {
        val json = PCKeyChainUtils.getValues("zip_address")
        if (!TextUtils.isEmpty(json)) {
            val type = object : TypeToken<VideoZipBean>() {}.type
            cachedVideoZip = JsonHelper.fromJson(json, type)
        }
    }

    //存zip JSON
    fun saveVideoZip(videoZip: VideoZipBean) {
        cachedVideoZip = videoZip
        PCKeyChainUtils.setKeyData("zip_address", JsonHelper.toJson(videoZip))
    }

    //获取 视频路径
    fun getBrushPath(): String {
        return when {
            // A null cache or an empty URL gives "". Otherwise the URL is non-empty, so the cache
            // is non-null at the !!. The URL is appended directly to the base path, with no
            // separator added.
            TextUtils.isEmpty(cachedVideoZip?.brush_url) -> ""
            else -> File(FileUtils.getBasePath() + cachedVideoZip!!.brush_url).takeIf { it.exists() }?.absolutePath ?: ""
        }
    }

    fun getEatPath(): String {
        return when {
            TextUtils.isEmpty(cachedVideoZip?.eat_url) -> ""
            else -> File(FileUtils.getBasePath() + cachedVideoZip!!.eat_url).takeIf { it.exists() }?.absolutePath ?: ""
        }
    }

    fun getSiestaPath(): String {
        return when {
            TextUtils.isEmpty(cachedVideoZip?.siesta_url) -> ""
            else -> File(FileUtils.getBasePath() + cachedVideoZip!!.siesta_url).takeIf { it.exists() }?.absolutePath ?: ""
        }
    }

    fun getSittingPath(): String {
        return when {
            TextUtils.isEmpty(cachedVideoZip?.sitting_url) -> ""
            else -> File(FileUtils.getBasePath() + cachedVideoZip!!.sitting_url).takeIf { it.exists() }?.absolutePath ?: ""
        }
    }

    /**
     * The checks run in order. Logged out gives false, and both toggles off gives false. Otherwise
     * the result is true if any video is missing. For example, logged in with only PC_SittingTip
     * on and the eat video absent gives true.
     */
    fun shouldPromptDownload(): Boolean {
        return when {
            // 未登录
            !isUserLoggedIn() -> false
            // 没有打开任何宝宝闹钟开关
            !isBabyAlarmEnabled() && !isSittingTipEnabled() -> false
            // 有任何一个视频资源不存在
                else -> isAnyResourceMissing()
        }
    }

    fun isUserLoggedIn(): Boolean = LoginManager.isLogin()
    /**
     * A toggle counts as on only when its stored value is "1". A missing key defaults to "0".
     */
    fun isBabyAlarmEnabled(): Boolean = PCKeyChainUtils.getValues("PC_BabyAlarm", "0") == "1"
    fun isSittingTipEnabled(): Boolean = PCKeyChainUtils.getValues("PC_SittingTip", "0") == "1"
    fun isAnyResourceMissing(): Boolean = TextUtils.isEmpty(getBrushPath())
            || TextUtils.isEmpty(getEatPath())
            || TextUtils.isEmpty(getSiestaPath())
            || TextUtils.isEmpty(getSittingPath())

    /**
     * 检查网络状态并根据需要下载资源
     *
     * 此方法首先检查网络是否可用，如果网络不可用，则显示提示消息
     * 如果网络可用且为移动数据网络，则显示网络提示对话框
     * 如果网络为Wi-Fi，则直接显示下载对话框
     *
     * @param context 上下文对象，用于显示对话框和提示
     */
    fun checkNetworkAndDownload(context: Context, di: DownloadInterface?) {
        // 检查网络是否可用
        if (!CommonUtil.isNetworkAvailable(context)) {
            // With no network, the method shows a toast and returns without showing any dialog.
            ToastUtil.showToastShort("当前网络不可用")
            return
        }

        // 判断是否为移动数据网络或非Wi-Fi网络
        if (CommonUtil.isMobileNetwork()) {// 当前为移动数据网络或其他非Wi-Fi网络
            // On mobile data, the download dialog is queued only when the user confirms the tip;
            // cancel does nothing.
            val netTipDialog = PCNetTipDialog(context, object : NetTipInterface {
                override fun cancel() {}

                override fun confirm() {
                    // 用户确认后显示下载对话框
                    FifoDialogManager.showDialog(DownloadDialog(context, di))
                }
            })
            FifoDialogManager.showDialog(netTipDialog)
        } else {// 当前为Wi-Fi网络
            // Any available network that isMobileNetwork does not report as mobile goes straight
            // to the download dialog.
            FifoDialogManager.showDialog(DownloadDialog(context, di))
        }
    }
}
