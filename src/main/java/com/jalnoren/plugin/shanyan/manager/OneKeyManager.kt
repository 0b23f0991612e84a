/*
 * Wraps the one-key login SDK's init, phone-info prefetch and token authorization in a singleton
 * that turns SDK callbacks into RxJava Observables. A prefetch stores the SDK's phone info in
 * loginInfo and sets phoneInfoRequested, so repeated calls do not send a new request.
 * openLoginAuth needs that cached info before it saves its subscriber and launches
 * OneKeyLoginActivity. loginAuth, postResult and reportLoginError all deliver to that one saved
 * subscriber, so loginAuth only completes until openLoginAuth has stored one. A failed
 * authorization clears the cache and the flag and starts a new prefetch.
 */
package com.jalnoren.plugin.shanyan.manager

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.bean.BaseNetBean
import com.jalnoren.managers.LyManager
import com.jalnoren.plugin.shanyan.activity.OneKeyLoginActivity
import com.jalnoren.plugin.shanyan.bean.OneKeyLoginInfoBean
import com.jalnoren.plugin.shanyan.common.OneKeyConst
import com.jalnoren.plugin.shanyan.common.ShanYanAiolosUtil
import com.jalnoren.utils.BBLogUtil
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener
import com.google.gson.Gson
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.Subscriber
import java.util.regex.Pattern

/**
 * Describe:一键登录管理类
 */
object OneKeyManager {

    private const val TAG = "OneKeyManager"
    /**
     * Subscriber of the latest openLoginAuth call, shared by loginAuth, postResult and
     * reportLoginError; it is never set back to null here, so later calls reach the most recent
     * one even after it has completed.
     */
    private var subscriber: Subscriber<in BaseNetBean<String>>? = null
    /**
     * Raw info from a successful prefetch, later parsed by verifyPhoneNumber as
     * OneKeyLoginInfoBean JSON; null until a prefetch succeeds and again after a failed
     * authorization.
     */
    private var loginInfo: String? = null
    /**
     * Stops getPhoneInfo2 from sending a second request; cleared by
     * prefetchPhoneInfoIfNotLoggedIn, setPhoneInfoRequested(false) and the loginAuth failure path.
     */
    private var phoneInfoRequested = false

    /**
     * 解析错误
     */
    private fun parseErrorCode(
        code: Int,
        info: String?
    ): String {
        // Null or empty info yields the numeric code itself, e.g. code 5 with null info returns
        // "5".
        if (TextUtils.isEmpty(info)) {
            return code.toString()
        }
        var innerCode = ""
        try {
            val json = JSONObject(info)
            // getString throws when info is not JSON or lacks the key, leaving innerCode empty so
            // the fallback below returns the code.
            innerCode = json.getString("innerCode")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(innerCode)) {
            innerCode = code.toString()
        }
        return innerCode
    }

    /**
     * 启动一键登录流程
     */
    private fun startLogin(
        timeout: Int,
        subscriber: Subscriber<in BaseNetBean<String>>
    ) {
        // Reached only when prefetched phone info exists, so the page outcome is recorded as a
        // success before the activity opens.
        ShanYanAiolosUtil.recordPageResult(true, "成功")
        // Saved so that later loginAuth, postResult or reportLoginError calls can emit into and
        // complete this Observable.
        this.subscriber = subscriber
        OneKeyLoginActivity.start(App.get().getCurAct(), timeout, loginInfo)
    }

    /**
     * 预先获取手机号信息
     */
    fun prefetchPhoneInfoIfNotLoggedIn() {
        // Prefetches only when neither account system reports a login; the flag is reset first so
        // a fresh request is sent even if one was made before.
        if(!Account.isLogin() && !LyManager.isLogin()){
            phoneInfoRequested = false
            getPhoneInfo2()
        }
    }

    /**
     * 发起一键登录授权
     */
    fun openLoginAuth(timeout: Int): Observable<BaseNetBean<String>> {
        return Observable.create(object : Observable.OnSubscribe<BaseNetBean<String>> {
            override fun call(subscriber: Subscriber<in BaseNetBean<String>>) {
                // getPhoneInfo2 returns whatever loginInfo holds right now; a request it starts
                // fills loginInfo only when its listener fires, so without an earlier successful
                // prefetch the subscriber gets status "0" here.
                if (TextUtils.isEmpty(getPhoneInfo2())) {
                    val error = "未获取到手机信息"
                    ShanYanAiolosUtil.recordPageResult(false, error)
                    val netBean = BaseNetBean<String>()
                    netBean.status = "0"
                    netBean.info = error
                    subscriber.onNext(netBean)
                    subscriber.onCompleted()
                    return
                }
                // Nothing is emitted on this path; the subscriber stays open until another method
                // of this object completes it.
                startLogin(timeout, subscriber)
            }
        })
    }

    /**
     * 校验手机号码
     */
    fun verifyPhoneNumber(phone: String) {
        // Returns silently when nothing was prefetched or the JSON cannot be parsed into the bean.
        if (TextUtils.isEmpty(loginInfo)) {
            return
        }
        var info: OneKeyLoginInfoBean? = null
        try {
            info = Gson().fromJson(loginInfo, OneKeyLoginInfoBean::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (info == null) {
            return
        }
        val numberValue = info.number
        //正则表达式取出信息中的号码前后验证位
        val compile = Pattern.compile("\\d+")
        val matcher = compile.matcher(numberValue)
        var numberInfinity: String? = null
        var numberPost: String? = null
        // The first run of digits becomes the prefix and the last run the suffix, e.g.
        // "138****5678" gives "138" and "5678"; a value with only one run leaves the suffix null,
        // so the check below returns.
        while (matcher.find()) {
            val group = matcher.group()
            if (TextUtils.isEmpty(numberInfinity)) {
                numberInfinity = group
            } else {
                numberPost = group
            }
        }
        //取出信息为空直接返回
        if (TextUtils.isEmpty(numberInfinity) || TextUtils.isEmpty(numberPost)
        ) {
            return
        }
        //校验前缀或者后缀
        var isError = false
        // With the example above, "13800005678" passes and "13900005678" fails the prefix test; a
        // mismatch only records an analytics event and nothing is thrown or returned.
        if (!phone.startsWith(numberInfinity!!)) {
            isError = true
        }
        if (!phone.endsWith(numberPost!!)) {
            isError = true
        }
        //若有错误则打点
        if (isError) {
            AiolosAnalysisManager.getInstance().recordEvent("S72EF9D55_B7A4_7406_B7E1_24AD8808D4AA")
        }
    }

    /**
     * 推送流程结果
     */
    fun postResult(
        state: String,
        info: String?
    ) {
        // Does nothing if openLoginAuth never stored a subscriber; otherwise emits the given
        // status and info, then completes.
        subscriber?.run {
            val netBean = BaseNetBean<String>()
            netBean.status = state
            netBean.info = info
            onNext(netBean)
            onCompleted()
        }
    }

    /**
     * 设置已请求手机号码标志位
     */
    fun setPhoneInfoRequested(requested: Boolean) {
        phoneInfoRequested = requested
    }

    /**
     * 初始化闪验SDK
     */
    fun initSdk() {
        val appId = getAppId()
        // SDK debug mode follows the app's debug flag.
        OneKeyLoginManager.getInstance().setDebug(App.get().debug)
        OneKeyLoginManager.getInstance()
            .init(App.get(), appId, object : InitListener {
                override fun getInitStatus(code: Int, info: String?) {
                    BBLogUtil.i(
                        TAG,
                        "init " + (if (code == 1022) "success" else "fail") + ": code(" + code + "),info(" + info + ")"
                    )
                    // 1022 is the only code handled as a successful init; any other code is
                    // recorded with the inner code from parseErrorCode.
                    if (code == 1022) {
                        ShanYanAiolosUtil.recordAuthResult(true, "成功")
                    } else {
                        ShanYanAiolosUtil.recordAuthResult(
                            false, parseErrorCode(code, info)
                        )
                    }
                }
            })
    }

    /**
     * 预先获取登录信息
     */
    fun getPhoneInfo2(): String? {
        // 未请求过才请求
        if (!phoneInfoRequested) {
            // Set before the request goes out, so calls made while the SDK callback is pending do
            // not start duplicates.
            phoneInfoRequested = true
            OneKeyLoginManager.getInstance()
                .getPhoneInfo(object : GetPhoneInfoListener {
                    override fun getPhoneInfoStatus(code: Int, info: String?) {
                        BBLogUtil.i(
                            TAG,
                            "getPhoneInfo : code($code),info($info)"
                        )
                        if (code == OneKeyConst.CODE_PREFETCH_SUCCESS) {
                            // A failed prefetch leaves any earlier loginInfo in place.
                            loginInfo = info
                        }
                        if (code == OneKeyConst.CODE_PREFETCH_SUCCESS) {
                            ShanYanAiolosUtil.recordOperatorResult(true, "成功")
                        } else {
                            ShanYanAiolosUtil.recordOperatorResult(
                                false, parseErrorCode(code, info)
                            )
                        }
                    }
                })
        }
        // Returns the cached value as of now, not the result of a request that was just started.
        return loginInfo
    }

    /**
     * 获取授权token
     */
    fun loginAuth(): Observable<String> {
        return Observable.create(object : Observable.OnSubscribe<String> {
            override fun call(subscriber: Subscriber<in String>) {
                // Without a subscriber saved by openLoginAuth there is nothing to deliver the
                // token to, so this Observable just completes.
                if (OneKeyManager.subscriber == null) {
                    subscriber.onCompleted()
                    return
                }
                subscriber.onStart()
                OneKeyLoginManager.getInstance().loginAuth(object : LoginAuthListener {
                    override fun getLoginTokenStatus(code: Int, info: String?) {
                        // 授权成功时 info 中含有 token，不输出到日志
                        val logInfo = if (code == OneKeyConst.CODE_SUCCESS) "" else info
                        BBLogUtil.i(
                            TAG,
                            "authPage click: code($code),info($logInfo)"
                        )
                        // Success needs both the success code and a non-empty "token" field in
                        // info; a success code without a token goes to onError instead.
                        if (code == OneKeyConst.CODE_SUCCESS && !TextUtils.isEmpty(info)) {
                            var token = ""
                            try {
                                val json = JSONObject(info)
                                token = json.getString("token")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            if (!TextUtils.isEmpty(token)) {
                                ShanYanAiolosUtil.recordResult(true, "成功")
                                val netBean = BaseNetBean<String>()
                                netBean.status = "1"
                                netBean.info = token
                                // The token is emitted with status "1" on the openLoginAuth
                                // subscriber, not on this Observable, which only completes.
                                OneKeyManager.subscriber!!.onNext(netBean)
                            } else {
                                val errorMsg = parseErrorCode(code, info)
                                ShanYanAiolosUtil.recordResult(
                                    false, errorMsg
                                )
                                OneKeyManager.subscriber!!.onError(
                                    Throwable(errorMsg)
                                )
                            }
                        } else {
                            val errorMsg = parseErrorCode(code, info)
                            ShanYanAiolosUtil.recordResult(false, errorMsg)
                            OneKeyManager.subscriber!!.onError(Throwable(errorMsg))
                            // After a failed authorization the cached info, the flag and the SDK's
                            // cache are cleared and a new prefetch starts, so the next
                            // openLoginAuth works from fresh data.
                            setPhoneInfoRequested(false)
                            loginInfo = null
                            OneKeyLoginManager.getInstance().clearScripCache(App.get())
                            getPhoneInfo2()
                        }
                        // The saved subscriber and this Observable's subscriber both complete
                        // after every callback, whatever the outcome.
                        OneKeyManager.subscriber!!.onCompleted()
                        subscriber.onCompleted()
                    }
                })
            }
        })
    }

    /**
     * 推送错误信息
     */
    fun reportLoginError(msg: String) {
        // The failure is recorded even when no subscriber has been saved.
        ShanYanAiolosUtil.recordResult(false, msg)
        subscriber?.run {
            onError(Throwable(msg))
            onCompleted()
        }
    }

    /**
     * 获取手机号码请求标志位
     */
    fun isPhoneInfoRequested(): Boolean {
        return phoneInfoRequested
    }

    /**
     * 获取AppId
     */
    private fun getAppId(): String {
        // Passed to the SDK's init call as its app id.
        return "YOUR_SHANYAN_APP_ID"
    }
}
