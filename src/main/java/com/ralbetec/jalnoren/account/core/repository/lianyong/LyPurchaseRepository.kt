/*
 * Loads the goods list for the current platform and answers product lookups from the list it last
 * loaded. getGoogleList first resolves a platform id through LyAccountRepository. It then requests
 * the goods list on the IO scheduler, delivers it on the main thread and caches it in
 * goodsListDatas. getProductDetail reads only that cache, so it returns null until a list load has
 * succeeded.
 */
package com.ralbetec.jalnoren.account.core.repository.lianyong

import android.text.TextUtils
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean
import com.ralbetec.jalnoren.account.core.api.ApiManager
import com.ralbetec.jalnoren.account.core.base.BaseObserver
import com.ralbetec.jalnoren.account.core.base.ServerListResult
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object LyPurchaseRepository {
    var goodsListDatas: List<LyGoodsListDataBean>? = null
    /**
     * Fallback id for getProductDetail when the caller passes an empty id; this object never
     * assigns it itself.
     */
    var currentProductId: String? = null

    fun getGoogleList(): Observable<List<LyGoodsListDataBean>> {
        return Observable.create { subscriber ->
            LyAccountRepository.postPlatformInfo().subscribe(object : BaseObserver<String>() {
                override fun onError(e: Throwable) {
                    // The original error is not passed on; subscribers get a new Throwable in its
                    // place, here and in the other error paths.
                    subscriber.onError(Throwable(""))
                }

                override fun onNext(platformId: String) {
                    ApiManager.getLianYongAccountService().postGoodsList(platformId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<ServerListResult<LyGoodsListDataBean>>() {
                                override fun onError(e: Throwable) {
                                    subscriber.onError(Throwable(""))
                                }

                                override fun onNext(t: ServerListResult<LyGoodsListDataBean>) {
                                    // The check looks at the first element, but the whole data
                                    // list is cached and emitted.
                                    if (t.isFirstDataNotNull) {
                                        goodsListDatas = t.data
                                        subscriber.onNext(goodsListDatas)
                                    } else {
                                        subscriber.onError(Throwable(""))
                                    }
                                }
                            })
                }
            })
        }
    }

    fun getProductDetail(productId: String): LyGoodsListDataBean? {
        // A mutable copy is needed because the parameter cannot be reassigned. For example,
        // getProductDetail("") with currentProductId "p1" looks up the bean whose good_ident is
        // "p1".
        var productId: String? = productId
        if (TextUtils.isEmpty(productId)) {
            productId = currentProductId
        }
        if (goodsListDatas != null) {
            // A linear scan returns the first match, so a repeated good_ident yields its earliest
            // entry, and no match gives null.
            for (bean in goodsListDatas!!) {
                if (TextUtils.equals(bean.good_ident, productId)) {
                    return bean
                }
            }
        }
        return null
    }
}
