/*
 * Wraps three phone-change server calls (send a code, check it, bind the new number) as
 * Observable<String> instances that issue their request each time they are subscribed, on the io
 * scheduler, with results delivered on the Android main thread. Each method builds a map of phone
 * and code (plus token when binding), posts it through ApiManager, and turns the reply into either
 * one emitted message or an error carrying the server's info text. checkCode emits a token taken
 * from the first list item, of the kind bindNewPhone takes as its token argument.
 */
package com.ralbetec.jalnoren.account.core.repository

import com.ralbetec.jalnoren.account.core.api.ApiManager
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.base.ServerListResult
import com.ralbetec.jalnoren.account.core.base.ServerResult
import com.ralbetec.jalnoren.account.core.bean.CheckPhoneBean
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object ChangePhoneRepository {

    const val SEND_CODE_CHECK = "6c199021d6f62017bd933280bb0e9424"
    const val SEND_CODE_BIND = "50f4efa8e904fdf09b26ed8a9f4a847e"

    /**
     * Emits a fixed success message only when the reply is both successful and non-empty.
     */
    fun sendCode(phone: String, code: String): Observable<String> {
        val observable = Observable.create(Observable.OnSubscribe<String> { subscriber ->
            val map = mutableMapOf<String, Any>()
            map["phone"] = phone
            map["code"] = code
            ApiManager.getAccountService()
                .changePhoneSendCode(ApiManager.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ServerResult<Any>>() {
                    // The incoming Throwable is discarded, so subscribers always see the same
                    // fixed message rather than the network cause.
                    override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                    }

                    override fun onNext(t: ServerResult<Any>) {
                        // Both flags are required, so a successful reply with no content still
                        // ends in onError.
                        if (t.isSuccess && t.isNotEmpty) {
                            subscriber.onNext("发送成功")
                        } else {
                            subscriber.onError(Throwable(t.info))
                        }
                    }
                })
        })
        return observable
    }

    /**
     * Emits the token from the first CheckPhoneBean in the reply; the success flag itself is not
     * checked.
     */
    fun checkCode(phone: String, code: String): Observable<String> {
        val observable = Observable.create(Observable.OnSubscribe<String> { subscriber ->
            val map = mutableMapOf<String, Any>()
            map["phone"] = phone
            map["code"] = code
            ApiManager.getAccountService()
                .changePhoneCheckCode(ApiManager.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ServerListResult<CheckPhoneBean>>() {
                    override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                    }

                    override fun onNext(t: ServerListResult<CheckPhoneBean>) {
                        // A reply with a null first item is treated as failure, using its info
                        // text as the error message.
                        if (t.isFirstDataNotNull) {
                            subscriber.onNext(t.firstData.token)
                        } else {
                            subscriber.onError(Throwable(t.info))
                        }

                    }
                })
        })
        return observable
    }

    fun bindNewPhone(phone: String, code: String, token: String): Observable<String> {
        val observable = Observable.create(Observable.OnSubscribe<String> { subscriber ->
            val map = mutableMapOf<String, Any>()
            map["phone"] = phone
            map["code"] = code
            map["token"] = token
            ApiManager.getAccountService()
                .changePhoneBindNewPhone(ApiManager.createRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ServerResult<Any>>() {
                    override fun onError(e: Throwable) {
                        subscriber.onError(Throwable("登录失败,请检查网络设置。"))
                    }

                    override fun onNext(t: ServerResult<Any>) {
                        // Only isSuccess is checked here, unlike sendCode, so an empty successful
                        // reply still counts as bound.
                        if (t.isSuccess) {
                            // Stored user data is cleared before the message is emitted, so the
                            // local session is already gone when subscribers react and prompt a
                            // new login.
                            AccountRepository.removeUserData()
                            subscriber.onNext("更改绑定成功，请重新登录")
                        } else {
                            subscriber.onError(Throwable(t.info))
                        }
                    }
                })
        })
        return observable
    }
}
