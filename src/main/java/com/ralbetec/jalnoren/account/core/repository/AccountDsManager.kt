/*
 * Manages the account ID, sign type and sign that are shared with other apps through DSUtil, and
 * caches the latest InformationShareBean in memory. loadThirdProcessInfo fetches this data only
 * while no user info is held and the ENABLE_ACCOUNT_EACH_KEY flag is still true, and it reports
 * each outcome to AnalysisManager. saveThirdProcessInfo writes a new bean and turns that flag off.
 * cleanThirdProcessInfo drops the cache. The getters read only the cached bean.
 */
package com.ralbetec.jalnoren.account.core.repository

import com.ralbetec.android.information_sharing.DSUtil
import com.ralbetec.android.information_sharing.bean.InformationShareBean
import com.ralbetec.android.information_sharing.interfaces.IProcessCallBack
import com.ralbetec.jalnoren.account.core.AccountHelper
import com.ralbetec.jalnoren.account.core.utils.SpUtil
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 文件描述：统管数据存储、获取数据，统一用这个类调用《多SDK同步用户数据工具》，解析数据，提供有效数据
 **/
internal object AccountDsManager {

    /**
     * A load stores whatever getThirdProcessInfo returns, so this field can still be null after a
     * load.
     */
    private var informationShareBean: InformationShareBean? = null

    //设置启用账号独立化的的标记为
    private const val ENABLE_ACCOUNT_EACH_KEY = "ENABLE_ACCOUNT_EACH_KEY"

    // 启用账号独立化统计
    private const val ACCOUNT_EXCHANGE_SUCCESS = "D9770AA6C_0574_46EE_8A24_4BA17A35E28F"
    private const val ACCOUNT_EXCHANGE_FAILURE = "E1170A0B1_9536_49E2_A408_4473198E3390"
    private const val DATA_PARSING_ERROR ="X6333C959_2E4D_D71B_215F_57513013BD69"

    //加载其他进程App存储的账号信息
    fun loadThirdProcessInfo() {

        //没有收录账号信息，刚进App时获取数据
        if (AccountRepository.userInfo == null && SpUtil.getInstance().getBoolean(ENABLE_ACCOUNT_EACH_KEY, true)) {
            // The flag defaults to true when it was never stored, so the first run fetches. Once a
            // save has written false, this fetch never runs again.
            informationShareBean = DSUtil.getDefault().getThirdProcessInfo(
                AccountHelper.app,
                object : IProcessCallBack {
                    override fun fetchInfo(
                        fetchStatus: Boolean,
                        dataFromSdcard: Boolean,
                        packageName: String?,
                        info: String?,
                        srcInfo: String?,
                        errInfo: String?
                    ) {
                        // On success, the event label records whether the data came from the
                        // public directory or from another app, which is identified by
                        // packageName.
                        if (fetchStatus) {
                            // 获取数据成功
                            if (dataFromSdcard) AnalysisManager.recordEvent(ACCOUNT_EXCHANGE_SUCCESS,"公有目录","")
                            else AnalysisManager.recordEvent(ACCOUNT_EXCHANGE_SUCCESS,"其他App",packageName)
                        } else {
                            //获取数据失败，上报
                            if (info.isNullOrEmpty()){
                                //获取不到数据
                                AnalysisManager.recordEvent(ACCOUNT_EXCHANGE_FAILURE,"没有互通数据","")
                            }else {
                                //其他异常
                                if (srcInfo.isNullOrEmpty()){
                                    //数据解析异常
                                    AnalysisManager.recordEvent(ACCOUNT_EXCHANGE_FAILURE,"数据解析异常",info)

                                    // Failures that carry info log two events: an exchange failure
                                    // plus DATA_PARSING_ERROR. That event carries info here, and
                                    // srcInfo with errInfo in the branch below.
                                    AnalysisManager.recordEvent(DATA_PARSING_ERROR,info,"数据解析异常")
                                }else{
                                    //获取数据失败
                                    AnalysisManager.recordEvent(ACCOUNT_EXCHANGE_FAILURE,"获取数据失败_$errInfo",info)

                                    AnalysisManager.recordEvent(DATA_PARSING_ERROR,srcInfo,errInfo)
                                }
                            }
                        }
                    }

                    override fun saveInfo(info: String?) {
                    }
                })
        }
    }

    //保存账号信息
    fun saveThirdProcessInfo(
        accountId: String,
        accountSignType: String,
        accountSign: String
    ) {
        try {
            val bean = InformationShareBean()
            bean.setAccountID(accountId)
            bean.setSignType(accountSignType)
            bean.setSign(accountSign)
            informationShareBean = bean
            // The cache is set before the write, so it keeps the new bean even if saveProcessInfo
            // throws. In that case the flag write is skipped and loads stay enabled.
            DSUtil.getDefault().saveProcessInfo(AccountHelper.app, informationShareBean, null)

            //保存后设置启用账号独立化的的标记
            SpUtil.getInstance().putBoolean(ENABLE_ACCOUNT_EACH_KEY, false)
        }catch (e:Exception){
            e.printStackTrace()

            //保存异常，签名不上报明文
            val maskedSign = if (accountSign.isEmpty()) "" else "***"
            // The sign is reported only as *** (or empty when it is empty), while accountId and
            // the sign type are reported in clear text.
            AnalysisManager.recordEvent(DATA_PARSING_ERROR,"accountId:$accountId accountSignType:$accountSignType accountSign:$maskedSign","互通数据保存异常")
        }
    }

    //清空账号信息
    fun cleanThirdProcessInfo(){
        try {
            informationShareBean = null
            // Clearing writes an empty string in place of a bean, and the enable flag is not
            // reset.
            DSUtil.getDefault().saveProcessInfo(AccountHelper.app, "", null)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Like the two getters below, this returns an empty string when no bean is cached; otherwise
     * it returns whatever the bean holds.
     */
    fun getAccountId(): String? {
        val bean = informationShareBean
        return if (bean != null) bean.getAccountID() else ""
    }

    fun getAccountSignType(): String? {
        val bean = informationShareBean
        return if (bean != null) bean.getSignType() else ""
    }

    fun getAccountSign(): String? {
        val bean = informationShareBean
        return if (bean != null) bean.getSign() else ""
    }
}
