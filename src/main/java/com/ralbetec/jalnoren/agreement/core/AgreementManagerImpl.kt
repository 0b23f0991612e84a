/*
 * Acts as the agreement module's single entry point and forwards each call to AgreementHelper with
 * the stored application context. init must run first, because the context is lateinit and any
 * call before init throws. The showAgreement overloads that take a type, URL, path or h5 URL only
 * build an AgreementManager.Builder. Nothing is shown until that builder is passed to
 * showAgreement(activity, builder).
 */
package com.ralbetec.jalnoren.agreement.core

import android.app.Activity
import android.content.Context
import com.ralbetec.jalnoren.agreement.core.common.AgreementHelper
import com.ralbetec.jalnoren.base.ModuleManager
import com.ralbetec.jalnoren.baseservice.module.IAgreement
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager
import retrofit2.Retrofit

/**
 * The agreement module, registered as "SDK_AgreementManager" by init.
 */
object AgreementManagerImpl : IAgreement {
    /**
     * The application context is kept, not the caller's context, so no Activity is held by this
     * object.
     */
    private lateinit var context: Context

    fun init(context: Context, config: AgreementConfig) {
        // The context is set before the helper init and before registration, so the module is
        // ready by the time others can find it.
        this.context = context.applicationContext
        AgreementHelper.init(this.context, config)
        // This uses a plain map put, so a second init replaces the earlier registration under the
        // same name.
        ModuleManager.registerModule("SDK_AgreementManager", this)
    }

    /** A null Retrofit uses the app's NetworkManager. */
    fun setRetrofitClient(retrofit: Retrofit?) {
        AgreementHelper.initApiService(retrofit)
    }

    override fun updateAgreement() {
        AgreementHelper.initNormalAgreement(context)
    }

    override fun isAgreementUpdate(type: Int): Boolean {
        return AgreementHelper.isAgreementUpdate(context, type)
    }

    override fun getAgreementPath(type: Int): String {
        return AgreementHelper.getAgreementContent(context, type)
    }

    override fun showAgreement(activity: Activity, builder: AgreementManager.Builder): Boolean {
        return AgreementHelper.startAgreement(activity, builder)
    }

    /**
     * The builder starts with only the agreement type set. The caller adds the rest before showing
     * it.
     */
    override fun showAgreement(agreementType: Int): AgreementManager.Builder {
        return AgreementManager.Builder(agreementType)
    }

    override fun showAgreementByUrl(url: String): AgreementManager.Builder {
        return AgreementManager.Builder().setUrl(url)
    }

    override fun showAgreementByPath(path: String): AgreementManager.Builder {
        return AgreementManager.Builder().setPath(path)
    }

    override fun showAgreementByPostH5(h5Url: String): AgreementManager.Builder {
        return AgreementManager.Builder().setH5Url(h5Url)
    }
}
