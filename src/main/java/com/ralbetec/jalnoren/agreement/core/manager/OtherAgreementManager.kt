/*
 * Adds a pay agreement under type code 3 and forwards types 1 and 2 unchanged to
 * NormalAgreementManager. For type 3, showAgreement always builds a bean with a remote URL from
 * UrlUtil and a fixed directory under the files directory, then opens the agreement activity.
 * getAgreement returns that directory only when FileUtil reports that it exists.
 */
package com.ralbetec.jalnoren.agreement.core.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.ralbetec.jalnoren.agreement.core.bean.AgreementInfoBean
import com.ralbetec.jalnoren.agreement.core.common.AgreementHelper
import com.ralbetec.jalnoren.agreement.core.common.FileUtil
import com.ralbetec.jalnoren.agreement.core.common.UrlUtil
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager

/**
 * 协议管理器（非默认）--处理付费协议，用户协议和隐私政策委托给NormalAgreementManager
 */
object OtherAgreementManager : IAgreementManager {

    /**
     * This directory is relative to FileUtil.getFilesDirPath, and the pay agreement is addressed
     * as a directory rather than a single HTML file.
     */
    private const val payAgreementDir: String = "gamecenter/agreement/pay"

    /**
     * 显示用户协议、隐私政策或付费协议
     */
    override fun showAgreement(activity: Activity, builder: AgreementManager.Builder): Boolean {
        // Codes other than 1, 2 and 3 leave info null, so the method returns false.
        var info: AgreementInfoBean? = null
        when (builder.agreementType) {
            1,
            2 -> {
                //委托给普通的协议处理
                return NormalAgreementManager.showAgreement(activity, builder)
            }
            3 -> { //付费协议
                // createPayInfo never returns null, so type 3 always opens the activity and
                // returns true.
                info = createPayInfo(activity, builder)
            }
            else -> {
            }
        }

        info?.let {
            //跳转协议页面
            AgreementHelper.startAgreementActivity(activity, it)
            return true
        }
        return false
    }

    override fun getAgreement(context: Context, type: Int): String {
        return when (type) {
            3 -> findPayAgreementPath(context)
            1,
            2 -> {
                //委托给普通的协议处理
                NormalAgreementManager.getAgreement(context, type)
            }
            else -> "" //协议类型不支持
        }
    }

    //region 内部逻辑处理

    private fun createPayInfo(context: Context, builder: AgreementManager.Builder): AgreementInfoBean {
        val info = AgreementInfoBean(builder)
        // viewType is forced to 0 whatever the caller set. The default title is checked on the
        // bean, not on the builder.
        info.viewType = 0
        if (TextUtils.isEmpty(info.title)) {
            info.title = "付费协议"
        }

        info.h5Url = UrlUtil.getAgreementUrl()
        // The path is set even if the directory does not exist, unlike findPayAgreementPath, which
        // checks for it.
        info.path = FileUtil.getFilesDirPath(context) + payAgreementDir
        return info
    }

    /**
     * 查找支付协议路径
     */
    private fun findPayAgreementPath(context: Context): String {

        //优先查找本地文件路径
        val filePath = FileUtil.getFilesDirPath(context)
        val path = filePath + payAgreementDir
        if (FileUtil.fileExists(path)) {
            return path
        }

        //无本地文件
        return ""
    }

    //endregion
}
