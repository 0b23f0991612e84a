/*
 * Shows a one-key login or phone-binding dialog for a phone number read from a JSON extra, and
 * reports how it ended through OneKeyManager.postResult. start packs the type and JSON into the
 * intent; initData parses them, and initView fills the views from the parsed bean and wires the
 * buttons. Login goes ahead only once the agreement toggle is on. With a network it subscribes to
 * OneKeyManager.loginAuth on an IO thread and finishes when that completes or fails; without one
 * it counts clicks to choose a toast or disable the button. Switching posts status "2", closing
 * posts "3", failures post "0", and back is ignored.
 */
package com.jalnoren.plugin.shanyan.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.jalnoren.base.BaseActivity
import com.jalnoren.plugin.shanyan.R
import com.jalnoren.plugin.shanyan.bean.OneKeyLoginInfoBean
import com.jalnoren.plugin.shanyan.common.LoginUiConfigUtil
import com.jalnoren.plugin.shanyan.common.ShanYanAiolosUtil
import com.jalnoren.plugin.shanyan.manager.OneKeyManager
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil
import com.google.gson.Gson
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OneKeyLoginActivity : BaseActivity() {

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_INFO = "info"

        fun start(activity: Activity, type: Int, info: String?) {
            val intent = Intent(activity, OneKeyLoginActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(KEY_TYPE, type)
            // The info extra is added only when non-empty, so initData treats a missing extra and
            // an empty one the same way.
            if (!TextUtils.isEmpty(info)) {
                intent.putExtra(KEY_INFO, info)
            }
            activity.startActivity(intent)
            // Uses the same fade pair as finish, so opening and closing animate alike.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * 登录方式。
     */
    private var loginType: Int? = null

    /**
     * 点击登录按钮次数。
     */
    private var clickCount: Int = 0

    /**
     * 手机信息。
     */
    private var loginInfo: OneKeyLoginInfoBean? = null

    /**
     * 协议是否勾选。
     */
    private var agreeChecked: Boolean = false

    override fun setScreenRotation() {
    }

    override fun initContentView(): View {
        return View.inflate(this, R.layout.plugin_shanyan_pc_login_activity, null)
    }

    override fun initData() {
        super.initData()
        if (getIntent() != null) {
            // A missing type defaults to 3, which initView treats as PC login rather than phone
            // binding.
            loginType = getIntent().getIntExtra(KEY_TYPE, 3)
            val info = getIntent().getStringExtra(KEY_INFO)
            if (!TextUtils.isEmpty(info)) {
                try {
                    val gson = Gson()
                    loginInfo = gson.fromJson(info, OneKeyLoginInfoBean::class.java)
                } catch (throwable: Throwable) {
                    // On a parse failure the exception message, if any, is posted with status "0";
                    // otherwise a fixed format error is reported. Either way the page closes.
                    if (TextUtils.isEmpty(throwable.message)) {
                        OneKeyManager.reportLoginError("手机信息格式异常")
                    } else {
                        OneKeyManager.postResult("0", throwable.message!!)
                    }
                    finish()
                }
                // Returns after any parse attempt, failed or not, so the missing-info result below
                // is posted only when there is no intent or no info.
                return
            }
        }
        OneKeyManager.postResult("0", "未获取到手机信息")
        finish()
    }

    override fun initView() {
        super.initView()
        // Without parsed info, the phone, operator and protocol views keep whatever the layout
        // gives them.
        if (loginInfo != null) {
            val info = loginInfo!!
            (findViewById(R.id.tv_phone) as AutoTextView).setText(info.number)
            (findViewById(R.id.tv_operators) as AutoTextView).setText(LoginUiConfigUtil.getOperatorTitle(info.telecom))
            LoginUiConfigUtil.initProtocolInfoView((findViewById(R.id.tv_protocol_info) as AutoTextView), info.protocolName, info.protocolUrl)
        }
        // Only type 3 shows the PC login title; null or any other value shows the phone-binding
        // title.
        if (loginType == null || loginType != 3) {
            (findViewById(R.id.tv_title) as AutoTextView).setText(R.string.plugin_shanyan_phone_bind)
        } else {
            (findViewById(R.id.tv_title) as AutoTextView).setText(R.string.plugin_shanyan_pc_login)
        }
        //绑定一键注册或登录
        findViewById<AutoTextView>(R.id.tv_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //未勾选协议禁止登陆
                if (!agreeChecked) {
                    ShanYanAiolosUtil.recordEvent3("本机号一键登录", "未勾选协议")
                    ToastUtil.showToastShort("请先同意隐私政策和用户协议")
                    return
                }
                ShanYanAiolosUtil.recordEvent3("本机号一键登录", "有勾选协议")

                // 无网络时第5次点击后按钮禁用
                ++clickCount
                // The counter has already gone up on every agreed click, online ones too, before
                // this network check.
                if (NetUtil.isNetActive()) {
                    // The page finishes on onCompleted, and on onError after posting a failed
                    // result.
                    OneKeyManager.loginAuth()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Subscriber<String?>() {
                                override fun onCompleted() {
                                    finish()
                                }

                                // Hides the overlay shown in onStart and posts status "0" with the
                                // error message or a fixed fallback text.
                                override fun onError(e: Throwable?) {
                                    (findViewById(R.id.rl_pb) as AutoRelativeLayout).setVisibility(View.GONE)
                                    val msg = e?.message
                                    OneKeyManager.postResult("0", if (TextUtils.isEmpty(msg)) "一键登录失败" else msg!!)
                                    finish()
                                }

                                override fun onNext(s: String?) {
                                }

                                // Runs when subscribe is called from the click handler on the main
                                // thread, so the overlay is visible before the IO work starts.
                                override fun onStart() {
                                    super.onStart()
                                    (findViewById(R.id.rl_pb) as AutoRelativeLayout).setVisibility(View.VISIBLE)
                                }
                            })
                } else {
                    // Worked counts: offline clicks 1 and 2 show the connection toast, 3, 4 and 6
                    // onward show the switch-account toast, and exactly 5 disables the button with
                    // no toast. Since online clicks also count, the button is disabled only if the
                    // fifth counted click happens offline.
                    if (clickCount < 3) {
                        ToastUtil.showToastShort("网络未连接，请检查网络设置~")
                    } else if (clickCount == 5) {
                        findViewById<AutoTextView>(R.id.tv_login).setEnabled(false)
                    } else {
                        ToastUtil.showToastShort("当前无网络，可尝试切换帐号登陆")
                    }
                    // Each offline click is recorded as a failed result, including the one that
                    // disables the button.
                    ShanYanAiolosUtil.recordResult(false, "无网络")
                }
            }
        })
        //绑定切换账号
        findViewById<AutoTextView>(R.id.tv_switch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                switchAccount()
            }
        })
        //绑定弹窗关闭按钮
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closePage()
            }
        })
        //绑定协议勾选标识的父布局
        findViewById<AutoRelativeLayout>(R.id.rl_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshAgreement()
            }
        })
    }

    /**
     * 刷新协议。（勾选）
     */
    private fun refreshAgreement() {
        // Each tap flips the flag and swaps the icon; only the change to checked is recorded as an
        // event.
        agreeChecked = !agreeChecked
        if (agreeChecked) {
            ShanYanAiolosUtil.recordEvent3("勾选协议")
            (findViewById(R.id.iv_agree) as AppCompatImageView).setImageResource(R.mipmap.plugin_shanyan_pc_selected)
        } else {
            (findViewById(R.id.iv_agree) as AppCompatImageView).setImageResource(R.mipmap.plugin_shanyan_pc_un_select)
        }
    }

    /**
     * 切换账号。
     */
    private fun switchAccount() {
        ShanYanAiolosUtil.recordEvent3("切换号码")
        // Status "2" tells the waiting side that the user chose a different number; it is posted
        // before the page closes.
        OneKeyManager.postResult("2", "切换号码")
        finish()
    }

    /**
     * 关闭页面。
     */
    private fun closePage() {
        ShanYanAiolosUtil.recordEvent3("关闭")
        // Status "3" marks a close by the user, distinct from "0" failures and the "2" switch.
        OneKeyManager.postResult("3", "关闭")
        finish()
    }

    override fun finish() {
        super.finish()
        // Every finish path, including the early exits in initData, gets the fade transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Back is swallowed, so the page ends only through login, switching, closing or an initData
     * failure.
     */
    override fun onBackPressed() {
    }
}
