/*
 * Process-wide holder of the agreement module's settings. init stores the app context and
 * AgreementConfig and caches the app name and package name. The getters read nested config fields
 * and fall back to fixed defaults whenever config or any nested part is null. Before init, they
 * return a 1920x1080 screen, empty strings, group 1 and notch height 0, and canRequestPermission
 * allows every permission.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.content.Context
import com.ralbetec.jalnoren.agreement.core.AgreementConfig
import com.ralbetec.jalnoren.base.BBHelper

object GlobalConfig {
    /** 应用上下文 */
    var appContext: Context? = null
    /** 配置内容 */
    private var config: AgreementConfig? = null
    /** 应用名称 */
    var appName: String = ""
    /** 包名 */
    var packageName: String = ""

    /**
     * FileUtil.fillTemplate and PermissionUtil read these values, so this must run first; calling
     * it again replaces all stored state.
     */
    fun init(context: Context, config: AgreementConfig) {
        this.appContext = context
        this.config = config
        this.appName = readAppName(context)
        this.packageName = BBHelper.getPackageName()
    }

    /** 判断是否可请求该权限 */
    fun canRequestPermission(permission: String): Boolean {
        // With no config or listener, every permission is allowed; a listener can refuse
        // individual ones.
        return config?.agreementInfoListener?.canRequestPermission(permission) ?: true
    }

    /** 获取应用名称 */
    private fun readAppName(context: Context): String {
        // Looks up the string resource named app_name by name in the context's own package.
        return context.getString(context.resources.getIdentifier("app_name", "string", context.packageName))
    }

    /** 获取屏幕宽度 */
    fun getPhoneWidth(): Int {
        return config?.phoneInfo?.width ?: 1920
    }

    /** 获取屏幕高度 */
    fun getPhoneHeight(): Int {
        return config?.phoneInfo?.height ?: 1080
    }

    /** 获取渠道号 */
    fun getChannel(): String {
        return config?.appInfo?.channel ?: ""
    }

    /** 获取插件类型 */
    fun getPlugins(): String {
        return config?.appInfo?.plugins ?: ""
    }

    /** 获取证书类型 */
    fun getCertType(): String {
        return config?.appInfo?.certType ?: ""
    }

    /** 获取公司落款 */
    fun getCompanySign(): String {
        return config?.appInfo?.companySign ?: ""
    }

    /** 获取应用分组 */
    fun getGroupType(): Int {
        return config?.appInfo?.groupType ?: 1
    }

    /** 获取刘海屏的高度 */
    fun getNotchScreenHeight(): Int {
        return config?.agreementInfoListener?.getNotchScreenHeight() ?: 0
    }

    fun isDebugApp(): Boolean {
        return BBHelper.isDebugApp()
    }

}
