/*
 * Opens the app's WeChat mini program. openMiniProgram checks whether WeChat is installed, then
 * either launches the mini program or queues a not-installed dialog through FifoDialogManager.
 * launchWxMiniProgram reads the WeChat app id from AppKeyManager metadata and builds a home-page
 * path that carries the phone number only for logged-in users. It picks the trial or release build
 * from the app's debug flag, sends the request, and records an analytics event.
 */
package com.jalnoren.plugin.parentcenter.util

import android.content.Context
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.managers.AppKeyManager
import com.jalnoren.managers.LoginManager
import com.jalnoren.managers.LyManager
import com.jalnoren.plugin.parentcenter.dialog.NotInstalledWxDialog
import com.jalnoren.plugin.parentcenter.manager.FifoDialogManager
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.ApkUtil
import com.ralbetec.jalnoren.account.base.Account
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MiniProgramUtil {

    companion object {

        /**
         * 打开微信小程序
         */
        fun openMiniProgram(context: Context?) {
            if (ApkUtil.isInstalledWeiXin()) {
                launchWxMiniProgram(context, 2)
            } else {
                // The dialog is handed to FifoDialogManager instead of being shown directly, so it
                // waits its turn in that manager's queue.
                FifoDialogManager.showDialog(NotInstalledWxDialog(context, 2))
            }
        }

        /**
         * 拉起微信小程序，已登录时带上手机号
         *
         * @param context
         * @param miniProgramType
         */
        private fun launchWxMiniProgram(context: Context?, miniProgramType: Int) {
            val appKey = AppKeyManager.get().mWxAppid
            val metadateKey = "A31"
            val wxAppid = AppKeyManager.getValueWithMetadate(appKey, metadateKey)
            // If the metadata lookup gives an empty or null id, nothing is sent and no analytics
            // event is recorded.
            if (TextUtils.isEmpty(wxAppid)) {
                return
            }
            // ApkUtil.isLY() decides which login check and account source supply the phone. A
            // logged-out user gets an empty path.
            val path = if (ApkUtil.isLY()) {
                if (LyManager.isLogin()) {
                    "pages/home/home?phone=${Account.getAccountMamaleControl().getUserInfo()?.phone ?: null}"
                } else ""
            } else {
                if (LoginManager.isLogin()) {
                    "pages/home/home?phone=${Account.getUserInfo()?.phone ?: null}"
                } else ""
            }
            val wxAPIFactory = WXAPIFactory.createWXAPI(context, wxAppid)
            val launchMiniProgram = WXLaunchMiniProgram.Req()
            launchMiniProgram.userName = "YOUR_MINI_PROGRAM_ID"
            launchMiniProgram.path = path
            // 2: 体验版, 0: 正式版
            if (App.get().debug) {
                launchMiniProgram.miniprogramType = 2
            } else {
                launchMiniProgram.miniprogramType = 0
            }
            // The analytics event below follows sendReq whatever that call returns.
            wxAPIFactory.sendReq(launchMiniProgram)

            UmengAnalytics.get().sendEvent("C704AB40DA0C2BF7EF701EB8473961BC", "myAccount")
        }
    }
}
