/*
 * Implements IAccountMamaleControl as a singleton with no state of its own. Account and login
 * queries go to LyAccountRepository, product and purchase queries go to LyPurchaseRepository, and
 * contact info goes to LyContactInfoRepository. Each show method builds and shows a new Mamale
 * dialog. Login status, the JSON login info and the platform id are all read from the user and
 * platform info that LyAccountRepository currently holds.
 */
package com.ralbetec.jalnoren.account.ui.mamale

import android.content.Context

import com.google.gson.Gson
import com.ralbetec.jalnoren.account.base.interfaces.IAccountMamaleControl
import com.ralbetec.jalnoren.account.base.interfaces.ILogin
import com.ralbetec.jalnoren.account.base.model.LyContactInfoDataBean
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean
import com.ralbetec.jalnoren.account.base.model.LyLoginInfoDataBean
import com.ralbetec.jalnoren.account.base.model.LyOnlineDeviceDataBean
import com.ralbetec.jalnoren.account.base.model.LyPayStatusBean
import com.ralbetec.jalnoren.account.base.model.LyPlatformInfoDataBean
import com.ralbetec.jalnoren.account.base.model.LyUserInfoBean
import com.ralbetec.jalnoren.account.core.login.Login
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyAccountRepository
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyContactInfoRepository
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyPurchaseRepository
import com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale.MamaleLoginGroup
import com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale.MamaleLogoutDialog
import com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale.MamaleModifyPasswordDialog
import com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale.MamaleOfflineDeviceDialog
import com.ralbetec.jalnoren.account.ui.mamale.dialog.mamale.MamaleSetupPasswordDialog

import rx.Observable

object AccountMamaleControl : IAccountMamaleControl {

    override fun showLoginDialog(login: ILogin) {
        // The cast assumes the ILogin is a Login; any other implementation makes this throw
        // ClassCastException before the dialog is built.
        MamaleLoginGroup().show(login as Login)
    }

    override fun getContactInfoDataBean(): Observable<LyContactInfoDataBean> {
        // The repository Observable is returned unchanged, with no scheduler applied here, so
        // callers choose threads when subscribing.
        return LyContactInfoRepository.postContactInfo()
    }

    override fun getDeviceList(): List<LyOnlineDeviceDataBean>? {
        return LyAccountRepository.getDeviceList()
    }

    override fun getPayList(): List<LyPayStatusBean>? {
        return LyAccountRepository.getPayList()
    }

    override fun getUserInfo(): LyUserInfoBean? {
        return LyAccountRepository.getUserInfo()
    }

    override fun initAccountData() {
        LyAccountRepository.initAccountData()
    }

    override fun isLogin(): Boolean {
        // Logged in means only that stored user info is non-null; no request is made here to
        // confirm it.
        return LyAccountRepository.getUserInfo() != null
    }

    override fun loginOut() {
        // Does the same as removeUserData: both only remove the stored user info, and neither
        // shows the logout dialog.
        LyAccountRepository.removeUserInfoData()
    }

    override fun checkIsPaid(productId: String): Boolean {
        return LyAccountRepository.hasPay(productId)
    }

    override fun getProductDetail(productId: String): LyGoodsListDataBean? {
        return LyPurchaseRepository.getProductDetail(productId)
    }

    override fun showLogoutDialog(context: Context) {
        MamaleLogoutDialog(context).show()
    }

    override fun showMamaleOfflineDeviceDialog(context: Context, phone: String, data: LyOnlineDeviceDataBean) {
        MamaleOfflineDeviceDialog(context, phone, data).show()
    }

    override fun showModifyPasswordDialog(context: Context) {
        MamaleModifyPasswordDialog(context).show()
    }

    override fun showSetupPasswordDialog(context: Context) {
        MamaleSetupPasswordDialog(context).show()
    }


    override fun checkUser(): Observable<LyLoginInfoDataBean> {
        return LyAccountRepository.postCheckUser()
    }

    override fun removeUserData() {
        LyAccountRepository.removeUserInfoData()
    }

    override fun getLoginInfoJson(): String {
        // A new Gson serializes the stored user info; when none is stored the result is an empty
        // string rather than null, so callers should test for emptiness.
        LyAccountRepository.getUserInfo()?.let {
            return Gson().toJson(it)
        }
        return ""
    }

    override fun getPlatformInfo(): LyPlatformInfoDataBean? {
        return LyAccountRepository.getPlatformInfo()
    }

    override fun getPlatformId(): String? {
        // The ?. chain gives null both when no platform info is stored and when its platform_id is
        // null.
        return LyAccountRepository.getPlatformInfo()?.platform_id
    }

    override fun getSkuDetails(): Observable<List<LyGoodsListDataBean>> {
        return LyPurchaseRepository.getGoogleList()
    }

    override fun setCurrentPayProductId(productId: String) {
        // The id is kept as shared state on LyPurchaseRepository rather than returned or passed
        // on, so each call replaces the previous product id.
        LyPurchaseRepository.currentProductId = productId
    }

}
