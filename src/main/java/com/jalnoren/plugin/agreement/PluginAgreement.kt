/*
 * Builds the agreement library's configuration when the plugin module initializes, and asks for an
 * agreement update when the plugin is created. initAgreement gathers a domestic flag, the channel,
 * the plugin list, certificate data and screen size into an AgreementConfig. It adds a listener
 * that answers permission and notch-height queries, then passes everything to
 * AgreementManagerImpl.init. onCreate resets the Retrofit client and, for builds that are not
 * international, calls updateAgreement through the AgreementManager proxy.
 */
package com.jalnoren.plugin.agreement

import android.content.Context

import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.agreement.common.AgreementHelper
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.ExtendPermissonUtil
import com.jalnoren.utils.NotchScreenUtil
import com.ralbetec.jalnoren.agreement.core.AgreementConfig
import com.ralbetec.jalnoren.agreement.core.AgreementManagerImpl
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager

/**
 * 描述：协议插件
 */
class PluginAgreement : BasePlugin() {

    override fun initModule() {
        super.initModule()
        initAgreement(App.get())
    }

    override fun onCreate() {
        super.onCreate()
        AgreementManagerImpl.setRetrofitClient(null)
        // Updates are requested only when both international checks are false.
        if (!ApkUtil.isInternationalApp() && !ApkUtil.isDomesticChannelInternationalApp()) {
            AgreementManager.get().updateAgreement()
        }
    }

    /**
     * 初始化协议库
     */
    private fun initAgreement(context: Context) {
        //是否国内应用（国内：1，否则：0）
        val isDomestic = if (ApkUtil.isLY()) 0 else 1
        //渠道
        val channelId = App.get().channel
        //插件列表
        val existPrivacyPolicy = AgreementHelper.getPlugins()
        val certType = App.getAppInfo().certType
        val companySign = App.getAppInfo().companySign

        // Arguments are positional, so their order must match AppInfo's constructor: domestic
        // flag, channel, plugin string from AgreementHelper.getPlugins, cert type, company sign.
        val appInfo = AgreementConfig.AppInfo(
            isDomestic,
            channelId,
            existPrivacyPolicy,
            certType,
            companySign
        )

        val phoneInfo = AgreementConfig.PhoneInfo(
            App.getPhoneConf().getWidth(),
            App.getPhoneConf().getHeight()
        )

        val agreementInfoListener = object : AgreementConfig.AgreementInfoListener {
            /**
             * 是否可以申请权限
             */
            override fun canRequestPermission(permission: String?): Boolean {
                // Only a permission that is not held yet is to be asked for.
                return !ExtendPermissonUtil.isHavePermission(permission)
            }

            // The notch height is measured against the context passed to initAgreement, which
            // initModule supplies as App.get().
            override fun getNotchScreenHeight(): Int {
                return NotchScreenUtil.getNotchUnitSize(context)
            }
        }

        val agreementConfig = AgreementConfig(
            appInfo = appInfo,
            phoneInfo = phoneInfo,
            listener = agreementInfoListener
        )

        AgreementManagerImpl.init(context, agreementConfig)
    }
}
