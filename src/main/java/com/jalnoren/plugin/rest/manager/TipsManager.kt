/*
 * Keeps an in-memory list of tips shared by all callers, filled from a built-in default list when
 * it is empty. initTipsData fetches remote tips, and on a successful non-empty reply replaces the
 * cache with the remote tips followed by the defaults. Failed requests only seed defaults into an
 * empty cache, while empty replies and parse errors leave it unchanged. The getters return the
 * cached list itself, so changes a caller makes to it change the shared cache.
 */
package com.jalnoren.plugin.rest.manager

import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.rest.api.RestManage
import com.jalnoren.plugin.rest.bean.TipsBean
import com.jalnoren.utils.UrlUtil
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Tips数据管理器
 */
object TipsManager {

    private var cachedTips: MutableList<TipsBean> = mutableListOf()

    /**
     * 获取缓存的tips数据
     */
    fun getCachedTips(): MutableList<TipsBean> = cachedTips

    /**
     * 设置缓存的tips数据
     */
    fun setCachedTips(tips: MutableList<TipsBean>) {
        cachedTips = tips
    }

    /**
     * 获取tips数据，缓存为空时使用默认数据
     */
    fun getTips(): MutableList<TipsBean> {
        // An empty cache is replaced by the defaults on first read, so this never returns an empty
        // list.
        if (cachedTips.isNullOrEmpty()) {
            cachedTips = getDefaultTips()
        }
        return cachedTips
    }

    /**
     * 获取默认的tips数据
     */
    private fun getDefaultTips(): MutableList<TipsBean> {
        val currentList = ArrayList<TipsBean>()
        currentList.add(TipsBean("1", "说出您的建议，这对星河乐园很重要！", 4, 1))
        currentList.add(TipsBean("3", "关注最新活动资讯，领福利赢好礼!", 3, 0))
        // The third default tip is left out only when the channel metadata equals "mc_006", so the
        // defaults hold two or three entries.
        if ("mc_006" != App.get().METADATA.getString("MARKET_CHANNELS_SORT")) {
            currentList.add(TipsBean("1", "时时掌握宝宝动态，解决你的早教烦恼！", 2, 0))
        }
        return currentList
    }

    /**
     * 初始化Tips数据，获取远程tips并与默认数据合并
     */
    fun initTipsData() {
        // The request is subscribed on the IO scheduler with no observeOn here, so the callbacks
        // below update the cache off the main thread.
        RestManage.getApi()
            .getTipsData(UrlUtil.getTipsUrl())
            .subscribeOn(Schedulers.io())
            .subscribe(object : BBResponseObserver<BaseRespBean<List<TipsBean>>>() {
                override fun onFail(t: Response<BaseRespBean<List<TipsBean>>>?, e: Throwable) {
                    super.onFail(t, e)
                    // 请求失败时，确保缓存有默认数据
                    if (getCachedTips().isEmpty()) {
                        setCachedTips(getDefaultTips())
                    }
                }

                override fun onNext(response: Response<BaseRespBean<List<TipsBean>>>) {
                    super.onNext(response)
                    try {
                        val listBaseRespBean = response.body()
                        if (listBaseRespBean != null && listBaseRespBean.isSuccess()) {
                            // 解析远程数据
                            val tipsList = listBaseRespBean.getData()
                            // Remote tips come first, then the defaults; for example, 5 remote
                            // tips plus 3 defaults leave a cache of 8 entries.
                            if (tipsList != null && tipsList.isNotEmpty()) {
                                // 合并数据：先添加远程数据，再添加默认数据
                                val combinedTips = mutableListOf<TipsBean>()
                                
                                // 添加远程数据
                                tipsList.let { combinedTips.addAll(it) }
                                
                                // 添加默认数据
                                combinedTips.addAll(getDefaultTips())
                                
                                // 更新缓存
                                setCachedTips(combinedTips)
                            }
                            // 如果远程数据为空，保持现有缓存不变
                        }
                        // 如果请求失败，保持现有缓存不变
                    } catch (e: Exception) {
                        // Any error while reading the body is printed and the cache keeps its
                        // previous contents.
                        e.printStackTrace()
                        // 异常时不修改现有缓存
                    }
                }
            })
    }
}
