/*
 * Keeps one contact-info bean in two places, an in-memory field and a Gson JSON string in SpUtil,
 * and exposes it through an Observable. postContactInfo answers from memory when it can. Otherwise
 * it emits any stored copy and then chains the platform-id request from LyAccountRepository into
 * the contact-info request. A successful reply fills both caches, so later calls return from
 * memory.
 */
package com.ralbetec.jalnoren.account.core.repository.lianyong

import android.text.TextUtils
import com.google.gson.Gson
import com.ralbetec.jalnoren.account.base.model.LyContactInfoDataBean
import com.ralbetec.jalnoren.account.core.api.ApiManager
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.base.ServerListResult
import com.ralbetec.jalnoren.account.core.utils.SpUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object LyContactInfoRepository {
    /**
     * Preference key through which setContactInfo and getContactInfo share the JSON form of the
     * bean.
     */
    private const val CONTACTINFODATA = "GAMEACCOUNTFORLY_CONTACTINFODATA"
    /**
     * Filled only by a successful server reply in postContactInfo; while it is set, that method
     * skips both the stored copy and the network.
     */
    private var contactData: LyContactInfoDataBean? = null

    fun setContactInfo(data: LyContactInfoDataBean) {
        val json = Gson().toJson(data)
        SpUtil.getInstance().putString(CONTACTINFODATA, json)
    }

    fun getContactInfo(): LyContactInfoDataBean? {
        val json = SpUtil.getInstance().getString(CONTACTINFODATA, "")
        // An unset key reads back as the default passed above, so a fresh install returns null
        // instead of parsing.
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson(json, LyContactInfoDataBean::class.java)
    }

    fun postContactInfo(): Observable<LyContactInfoDataBean> {
        return Observable.create { subscriber ->
            if (contactData != null) {
                subscriber.onNext(contactData)
                return@create
            }
            // Emit the locally stored copy first, then refresh it from the server
            val data = getContactInfo()
            data?.let {
                subscriber.onNext(it)
            }
            // Without a memory hit, a subscriber may see two onNext calls (stored, then fresh), or
            // the stored copy followed by onError.
            LyAccountRepository.postPlatformInfo().subscribe(object : BaseObserver<String>() {
                override fun onError(e: Throwable) {
                    subscriber.onError(e)
                }

                override fun onNext(platformId: String) {
                    ApiManager.getLianYongAccountService().postContactInfo(platformId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<ServerListResult<LyContactInfoDataBean>>() {
                                override fun onError(e: Throwable) {
                                    subscriber.onError(e)
                                }

                                override fun onNext(t: ServerListResult<LyContactInfoDataBean>) {
                                    // Only the first list element is used; it is written to memory
                                    // and to preferences before it is emitted.
                                    if (t.isFirstDataNotNull) {
                                        contactData = t.firstData
                                        setContactInfo(t.firstData)
                                        subscriber.onNext(contactData)
                                    } else {
                                        subscriber.onError(Throwable(""))
                                    }
                                }
                            })
                }
            })
        }
    }
}
