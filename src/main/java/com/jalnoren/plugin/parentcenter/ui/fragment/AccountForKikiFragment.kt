/*
 * Draws the parent account screen and keeps it in step with account state: login or logout layout,
 * avatar and phone, a summary of unlocked purchases, a third-party account bind toggle, the unread
 * parents-mail count, QQ-group and WeChat contact entries, and agreement links. onCreate sets the
 * layout, and initViews builds each section and wires the click handlers. Later changes come back
 * through RxBus tags: "LOGIN" re-runs initUserInfo and "PC_UPDATE_PARENTS_MAIL_NUM" re-runs
 * initMailUI. Those observables are stored in fields so onDestroy can unregister them by the same
 * tags. A successful bind or unbind also ends in initUserInfo, which rebuilds the bind button from
 * the account's current bind info.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.bean.ThirdLoginDataBean
import com.jalnoren.managers.LoginManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.api.PCManage
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean
import com.jalnoren.plugin.parentcenter.bean.MiniProgramBannerBean
import com.jalnoren.plugin.parentcenter.bean.PostInfoBean
import com.jalnoren.plugin.parentcenter.dialog.CustomDialog
import com.jalnoren.plugin.parentcenter.dialog.ParentsMailDialog
import com.jalnoren.plugin.parentcenter.dialog.WarningDialog
import com.jalnoren.plugin.parentcenter.dialog.WechatDialog
import com.jalnoren.plugin.parentcenter.file.ParentsMailFile
import com.jalnoren.plugin.parentcenter.manager.ContactManager
import com.jalnoren.plugin.parentcenter.manager.FifoDialogManager
import com.jalnoren.plugin.parentcenter.ui.presenter.MyAccountPresenter
import com.jalnoren.plugin.parentcenter.ui.view.MyAccountView
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.plugin.parentcenter.util.MiniProgramUtil
import com.jalnoren.plugins.interfaces.IThirdAccount
import com.jalnoren.plugins.pao.BasePao
import com.jalnoren.plugins.pao.HuaweiPao
import com.jalnoren.plugins.pao.PayPao
import com.jalnoren.plugins.pao.XiaomiPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.UserUtil
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.base.interfaces.PostServiceListener
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Acts as the MyAccountView for MyAccountPresenter. All view lookups go through holderFrame, so
 * every init method needs the layout set in onCreate first.
 */
class AccountForKikiFragment : BaseFragment<MyAccountView, MyAccountPresenter>(), MyAccountView {

    /**
     * Shared between initCodeClues, which schedules it, and onResume's "HIDE_BALLOONS" handler,
     * which can run it early and then null the field.
     */
    private var hideQrCodeTheClues: Runnable? = null
    /**
     * Shared by the unbind flow and openMiniProgram. The unbind click replaces it with a new
     * dialog each time; openMiniProgram creates one only while it is null.
     */
    private var progressDialog: CustomDialog? = null
    private var warningDialog: WarningDialog? = null

    /**
     * Caches the first banner from the server, so later openMiniProgram calls skip the network
     * request.
     */
    private var miniProgram: MiniProgramBannerBean? = null
    /**
     * The three bus observables are kept only so the same instances can be unregistered later.
     */
    private var login: Observable<Boolean>? = null
    private var updateParentsMailNumObs: Observable<Boolean>? = null
    private var hideBalloonsObs: Observable<Boolean>? = null

    /**
     * Stays empty until initContact's callback finds a QQ-group contact; clickQqgroup checks it to
     * choose which joinQQGroup overload to call.
     */
    private var qqCode = ""

    /**
     * 绑定第三方账号
     */
    fun bindThirdAccount(plugin: IThirdAccount, pluginName: String, accountTag: String) {
        // A non-null result is bound to the account, then initUserInfo redraws the bind button from
        // Account.getThirdBindInfo(). A null result only shows a toast.
        plugin.signIn(App.get().getCurAct()) { loginResult ->
            if (loginResult != null) {
                Account.bindThirdAccount(accountBean(loginResult), bindListener("绑定失败"))
            } else {
                ToastUtil.toastShort("绑定失败")
            }
        }
    }

    override fun initPresenter(): MyAccountPresenter {
        return MyAccountPresenter()
    }

    /**
     * 家长信箱点击事件
     */
    private fun clickMail() {
        if (CommonUtil.isFastClick()) return
        // Posting "PC_UPDATE_PARENTS_MAIL_NUM" below reaches this fragment's own subscription from
        // initListener, which recounts unread mail through initMailUI.
        FifoDialogManager.showDialog(ParentsMailDialog(context!!))
        // Clears the stored bubble flag before the count refresh is posted.
        SpUtil.putBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", false)
        RxBus.get().post("PC_UPDATE_PARENTS_MAIL_NUM", true)
    }

    private fun clickMiniProgram() {
        if (CommonUtil.isFastClick()) return
        if (NetUtil.isNetActive()) {
            if (LoginManager.isLogin()) {
                MiniProgramUtil.openMiniProgram(context)
            } else {
                LoginManager.login(context, 4)
            }
        } else {
            ToastUtil.showToastShort("当前网络不可用")
        }

    }

    private fun clickQqgroup() {
        if (CommonUtil.isFastClick()) return
        // An empty qqCode means no group contact has loaded yet, so the no-argument overload is
        // used.
        val isJoinSuccess = if (TextUtils.isEmpty(qqCode)) {
            UserUtil.joinQQGroup()
        } else {
            UserUtil.joinQQGroup(qqCode)
        }
        // One of two analytics events is sent depending on whether the join call reported success.
        if (isJoinSuccess) {
            UmengAnalytics.get().sendEvent("4d1900fd908b44ec90a5d94aab27ea44", "myAccount")
        } else {
            UmengAnalytics.get().sendEvent("b26b98bf14a94d10a9920e5e76dd1bd6", "myAccount")
        }
    }

    private fun clickWchat() {
        if (CommonUtil.isFastClick()) return
        // Without a network the dialog is never shown and no analytics event is sent.
        if (!CommonUtil.isNetworkAvailable(context)) {
            ToastUtil.toastShort("网络不给力！请检查网络设置")
        } else {
            WechatDialog(context, "myAccount").show()
            UmengAnalytics.get().sendEvent("8aafbd6258ef42048b45f295409df427", "myAccount")
        }
    }

    private fun initBindThirdAccountBtn(plugin: IThirdAccount, pluginName: String, accountTag: String) {
        val mTvThirdAccount = holderFrame.findViewById(R.id.tv_third_account) as AutoTextView
        // Sets the bind label. The listener below replaces any unbind listener left on the same
        // row by initUnBindThirdAccountBtn.
        mTvThirdAccount.text = "绑定"
        val mLlThirdLogin = holderFrame.findViewById(R.id.ll_third_account) as AutoLinearLayout
        mLlThirdLogin.setOnClickListener(
            object: View.OnClickListener {
                override fun onClick(v: View) {
                    UmengAnalytics.get().sendEvent("6651fbda43ba4aa9abf2e3b2cd8d04a2", accountTag)
                    // accountTag is used only as the analytics value; pluginName is passed on but
                    // the bind flow does not read it.
                    bindThirdAccount(plugin, pluginName, accountTag)
                }
            }
        )
    }

    private fun initCodeClues() {
        val mQq = holderFrame.findViewById(R.id.rel_qr_code_the_clues) as ImageView
        mQq.visibility = View.VISIBLE
        // Captures this ImageView so the Runnable hides it even if onResume ran it early. The
        // Handler below still holds its own reference to the Runnable.
        hideQrCodeTheClues = Runnable {
            mQq.visibility = View.GONE
        }
        // 1000 * 5 = 5000 ms, so the hint disappears five seconds after the views are built unless
        // "HIDE_BALLOONS" hides it sooner.
        val time: Long = 1000 * 5
        // Handler() binds to the looper of the calling thread, so the hide runs on the same thread
        // that built the views.
        val handler = Handler()
        handler.postDelayed(hideQrCodeTheClues, time)
    }

    /**
     * 加载二维码或是加群号码
     */
    private fun initContact() {
        // The click listener serves as the completion callback of the contact request; v is not
        // read.
        ContactManager.requestContacts(object: View.OnClickListener {
            override fun onClick(v: View) {
                // A null contact leaves the layout's default QQ-group name and image unchanged.
                val mQqBean = ContactManager.getQqGroupContact(holderFrame.findViewById(R.id.iv_qqgroup) as ImageView)
                if (mQqBean != null) {
                    val mTvQqgroup = holderFrame.findViewById(R.id.tv_qqgroup) as AutoTextView
                    mTvQqgroup.text = mQqBean.name
                    qqCode = mQqBean.code
                }
                val mWchatBean = ContactManager.getWechatContact()
                if (mWchatBean != null) {
                    // The image URL is the resource base URL followed by the contact's image path.
                    // The bundled QR image shows while loading and on failure.
                    Glide.with(holderFrame.context)
                        .load(UrlUtil.getUrl4ResourceUrl() + mWchatBean.image)
                        .placeholder(R.mipmap.iv_wechat_qr).error(R.mipmap.iv_wechat_qr)
                        .into(holderFrame.findViewById(R.id.iv_wechat) as ImageView)
                    val mTvWchat = holderFrame.findViewById(R.id.tv_wechat) as AutoTextView
                    mTvWchat.text = mWchatBean.name
                }
            }
        })

    }

    private fun initListener() {

        // Each call to initListener registers a new "LOGIN" observable and overwrites this field,
        // so onDestroy unregisters only the last one.
        login = RxBus.get().register("LOGIN", Boolean::class.java)
        //添加Rxbus刷新UI
        if (login != null) {
            // The Boolean payload is ignored; any "LOGIN" event redraws the whole user section.
            login!!.subscribe(object: Action1<Boolean> {
                override fun call(aBoolean: Boolean?) {
                    initUserInfo()
                }
            })
        }
        updateParentsMailNumObs = RxBus.get().register("PC_UPDATE_PARENTS_MAIL_NUM", Boolean::class.java)
        if (updateParentsMailNumObs != null) {
            // Also fires for this fragment's own post in clickMail.
            updateParentsMailNumObs!!.subscribe(object: Action1<Boolean> {
                override fun call(aBoolean: Boolean?) {
                    //更新邮件提醒次数
                    initMailUI()
                }
            })
        }

        (holderFrame.findViewById(R.id.tv_login) as AutoTextView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                login()
            }
        })

        (holderFrame.findViewById(R.id.tv_logout) as AutoTextView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                logout()
            }
        })

        (holderFrame.findViewById(R.id.lay_password_protection) as AutoLinearLayout)
            .setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    resetPasswordAndsetPassword()
                }
            })


        (holderFrame.findViewById(R.id.lin_qqgroup) as AutoLinearLayout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                clickQqgroup()
            }
        })


        (holderFrame.findViewById(R.id.lin_wchat) as AutoLinearLayout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                clickWchat()
            }
        })


        (holderFrame.findViewById(R.id.lin_small_program) as AutoLinearLayout)
            .setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    clickMiniProgram()
                }
            })


        (holderFrame.findViewById(R.id.rel_mail) as AutoRelativeLayout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                clickMail()
            }
        })

        val mTvPrivacyAgreement = holderFrame.findViewById(R.id.tv_privacy_agreement) as AutoTextView
        // Assigning the flags replaces the TextView's existing paint flags with underline only.
        mTvPrivacyAgreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        (holderFrame.findViewById(R.id.tv_privacy_agreement) as AutoTextView).setOnClickListener(View.OnClickListener {
            Account.getUiControl().showPrivacyAgreement(it.context)
        })

        val mTvUserAgreement = holderFrame.findViewById(R.id.tv_user_agreement) as AutoTextView
        mTvUserAgreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        (holderFrame.findViewById(R.id.tv_user_agreement) as AutoTextView).setOnClickListener(View.OnClickListener {
            Account.getUiControl().showUserAgreement(it.context)
        })
    }


    private fun initMailUI() {
        // Counts mails whose isHaveRead is false. For example, three stored mails with one unread
        // give "1".
        var unreadMail = 0
        val mails = ParentsMailFile.getParentsMail()
        for (mailBean in mails) {
            if (!mailBean.isHaveRead) {
                unreadMail += 1
            }
        }
        (holderFrame.findViewById(R.id.tv_mail_num) as AutoTextView).text = unreadMail.toString()
        // A count above zero shows the new-message icon and the number. Zero switches to the empty
        // icon and hides the number view.
        if (unreadMail != 0) {
            (holderFrame.findViewById(R.id.iv_mail) as ImageView)
                .setBackgroundResource(R.mipmap.icon_mail_new_message)
            (holderFrame.findViewById(R.id.tv_mail_num) as AutoTextView)
                .visibility = View.VISIBLE
        } else {
            (holderFrame.findViewById(R.id.iv_mail) as ImageView)
                .setBackgroundResource(R.mipmap.icon_mail_empty)
            (holderFrame.findViewById(R.id.tv_mail_num) as AutoTextView)
                .visibility = View.GONE
        }
    }

    private fun initThirdLoginByAccount(pluginName: String, icon: View, accountTag: String, isBind: Boolean?) {
        icon.visibility = View.VISIBLE
        // The cast assumes the named plugin exists and implements IThirdAccount;
        // initThirdLoginInfo only calls this after the matching Pao lookup returned non-null.
        val accountPlugin = BasePao.getPlugin(pluginName) as IThirdAccount
        // A null bind state counts as unbound and gets the bind button.
        if (isBind == true) {
            initUnBindThirdAccountBtn(accountPlugin, pluginName, accountTag)
        } else {
            initBindThirdAccountBtn(accountPlugin, pluginName, accountTag)
        }
    }

    /**
     * 初始化第三方账号登录的Icon
     * 如果设备上存在 , 且用户信息中不存在 , 可调用第三方账号绑定方法
     */
    fun initThirdLoginInfo() {
        // HuaweiPao is checked first, so when both plugins are present only the HuaweiAccount row
        // is built. With neither, the whole row is hidden.
        if (HuaweiPao.getAccountPlugin() != null) {
            val mIvHw = holderFrame.findViewById(R.id.iv_icon_hw) as ImageView
            initThirdLoginByAccount("HuaweiAccount", mIvHw, "华为", Account.getThirdBindInfo().isHuaweiBinded)
        } else if (XiaomiPao.getUnionPlugin() != null) {
            val mIvMi = holderFrame.findViewById(R.id.iv_icon_mi) as ImageView
            initThirdLoginByAccount("XiaomiUnion", mIvMi, "小米", Account.getThirdBindInfo().isXiaomiBinded)
        } else {
            (holderFrame.findViewById(R.id.ll_third_account) as AutoLinearLayout)
                .visibility = View.GONE
        }
    }

    /**
     * 取消账号绑定
     */
    private fun initUnBindThirdAccountBtn(plugin: IThirdAccount, pluginName: String, accountTag: String) {
        val mTvThirdAccount = holderFrame.findViewById(R.id.tv_third_account) as AutoTextView
        mTvThirdAccount.text = "取消绑定"
        val mLlThirdLogin = holderFrame.findViewById(R.id.ll_third_account) as AutoLinearLayout
        mLlThirdLogin.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                UmengAnalytics.get().sendEvent("22a04b81fd3f45ddbabefbc0514eb82a", accountTag)
                // Each click makes a new progress dialog and stores it in the shared field;
                // unBindThirdAccount shows it and dismisses it when sign-in returns.
                progressDialog = CustomDialog(context!!)
                unBindThirdAccount(plugin, pluginName, accountTag)
            }
        })
    }

    /**
     * 初始化用户信息
     */
    private fun initUserInfo() {
        val loginUserInfo = Account.getUserInfo()
        // A null user info means logged out. The else branch shows the login layout and skips the
        // VIP and bind sections.
        if (loginUserInfo != null) {
            Glide.with(holderFrame.context).load(
                UrlUtil.getUrl4ResourceUrl() + loginUserInfo.avatar)
                .placeholder(R.mipmap.pc_icon_default_head).error(R.mipmap.pc_icon_default_head)
                .into(holderFrame.findViewById(R.id.iv_baby_head) as ImageView)
            (holderFrame.findViewById(R.id.tv_phone) as AutoTextView).text = loginUserInfo.phone
            (holderFrame.findViewById(R.id.lay_login) as AutoLinearLayout)
                .visibility = View.GONE
            (holderFrame.findViewById(R.id.lay_phone) as AutoLinearLayout).visibility = View.VISIBLE
            (holderFrame.findViewById(R.id.lay_logout) as AutoLinearLayout).visibility = View.VISIBLE
            // 初始化VIP信息
            initVip()
            // Rebuilding the bind row here is how bindListener's success callback refreshes the
            // bind or unbind label.
            initThirdLoginInfo()

        } else {
            Glide.with(holderFrame.context).load(R.mipmap.icon_no_login_head)
                .placeholder(R.mipmap.icon_no_login_head).error(R.mipmap.icon_no_login_head)
                .into(holderFrame.findViewById(R.id.iv_baby_head) as ImageView)
            (holderFrame.findViewById(R.id.lay_login) as AutoLinearLayout).visibility = View.VISIBLE
            (holderFrame.findViewById(R.id.lay_phone) as AutoLinearLayout).visibility = View.GONE
            (holderFrame.findViewById(R.id.lay_logout) as AutoLinearLayout).visibility = View.GONE
        }

    }

    /**
     * initUserInfo runs before initListener, so the first draw does not wait for a "LOGIN" event.
     * initCodeClues runs last and starts the five-second hide timer.
     */
    override fun initViews() {
        initUserInfo()
        initListener()
        initMailUI()
        initContact()
        initCodeClues()
    }

    /**
     * 初始化会员信息
     */
    private fun initVip() {
        var isEmpty = false
        val mInAppOrders = Account.getInAppOrders()
        // A null or empty order list keeps the "no purchase records" tip in grey.
        isEmpty = mInAppOrders == null || mInAppOrders.isEmpty()
        var tip = "您还没有购买记录"
        // Non-empty orders first turn the tip red. Below, the tip turns grey again if no order has
        // one of the four known SKUs.
        if (!isEmpty) {
            (holderFrame.findViewById(R.id.tv_pay_tip) as AutoTextView).setTextColor(
                Color.parseColor("#ffcc0000"))
            var text = ""
            for (inAppOrder in mInAppOrders) {
                // "01001" replaces the whole text with all three names and stops the loop,
                // dropping names added by earlier orders.
                if (TextUtils.equals(inAppOrder.sku, "01001")) {
                    text = "职业馆 百科岛 故事屋"
                    break
                }
                // The other SKUs each append one name with a trailing space. For example, orders
                // ["01002", "01004"] give text "职业馆 百科岛 ", so the tip becomes "您已解锁：职业馆 百科岛 ".
                if (TextUtils.equals(inAppOrder.sku, "01002")) {
                    text += "职业馆 "
                    continue
                }
                if (TextUtils.equals(inAppOrder.sku, "01003")) {
                    text += "故事屋 "
                    continue
                }
                if (TextUtils.equals(inAppOrder.sku, "01004")) {
                    text += "百科岛 "
                }
            }
            // Orders that exist but match none of the SKUs leave text empty, so the tip keeps its
            // default wording.
            if (TextUtils.isEmpty(text)) {
                (holderFrame.findViewById(R.id.tv_pay_tip) as AutoTextView).setTextColor(
                    Color.parseColor("#999999"))
            } else {
                tip = "您已解锁：$text"
            }
        } else {
            (holderFrame.findViewById(R.id.tv_pay_tip) as AutoTextView).setTextColor(
                Color.parseColor("#999999"))
        }
        (holderFrame.findViewById(R.id.tv_pay_tip) as AutoTextView).text = tip
    }

    /**
     * 登录按钮点击事件
     */
    private fun login() {
        if (CommonUtil.isFastClick()) {
            return
        }
        // The login page shows only when the fast-click guard lets the tap through.
        LoginManager.login(context, 2)
    }


    /**
     * 退出登录
     */
    private fun logout() {
        if (CommonUtil.isFastClick()) {
            return
        }
        Account.getUiControl().showLogoutDialog(context)
    }

    private fun openMiniProgram() {
        // After the first successful fetch, later calls post straight from the cached banner
        // without showing the dialog.
        if (miniProgram != null) {
            RxBus.get().post("LOAD_FRAGMENT_FRAGMENT",
                LoadFramgentBean("POSTINFO_FRAGMENT", PostInfoBean(
                    miniProgram!!.image, miniProgram!!.link, "",
                    PostInfoFragment.MINIPROGRAM_ENTRANCED)))
        } else {
            if (progressDialog == null) {
                progressDialog = CustomDialog(context!!)
            }
            progressDialog?.show()
            // The request runs on the io scheduler and results come back on the main thread. Both
            // onCompleted and onError dismiss the progress dialog.
            PCManage.get().getMiniProgramBanner().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseRespBean<MutableList<MiniProgramBannerBean>>> {
                    override fun onCompleted() {
                        progressDialog?.dismiss()
                    }

                    override fun onError(e: Throwable) {
                        progressDialog?.dismiss()
                    }

                    override fun onNext(response: BaseRespBean<MutableList<MiniProgramBannerBean>>?) {
                        // Only a successful, non-empty response is used. It caches the first
                        // element and posts the same "LOAD_FRAGMENT_FRAGMENT" event as the cached
                        // path. Any other response posts nothing.
                        if (response != null && response.isSuccess && response.data != null && response.data.isNotEmpty()) {
                            miniProgram = response.data.get(0)
                            RxBus.get().post("LOAD_FRAGMENT_FRAGMENT",
                                LoadFramgentBean("POSTINFO_FRAGMENT",
                                    PostInfoBean(miniProgram!!.image, miniProgram!!.link, "",
                                        PostInfoFragment.MINIPROGRAM_ENTRANCED)))
                        }
                    }
                })
        }
    }
    /**
     * 重置密码 & 设置密码
     */
    private fun resetPasswordAndsetPassword() {
        if (CommonUtil.isFastClick()) return
        if (NetUtil.isNetActive()) {
            // The login check comes after the network check, so offline taps only show the network
            // toast.
            if (LoginManager.isLoginAndTip()) {
                val accountInfo = Account.getUcenter()
                // A null Ucenter is treated the same as having no password and opens the setup
                // dialog.
                if (null != accountInfo && accountInfo.isPassword) {//重置密码
                    Account.getUiControl().showModifyPasswordDialog(context)
                } else {//设置密码
                    Account.getUiControl().showSetupPasswordDialog(context)
                }
            } else {
                LoginManager.login(context, 2)
            }
        } else {
            ToastUtil.showToastShort("当前网络不可用")
        }
    }

    /**
     * 跳转到订阅页面
     */
    private fun toPayPage() {
        // The analytics event is sent before the fast-click guard, so it is recorded even for taps
        // the guard swallows.
        UmengAnalytics.get().sendEvent("084BAB13BE26A31C62CC30E66B9A33FA", "点击")
        if (CommonUtil.isFastClick()) {
            return
        }
        PayPao.gotoSubscribeDetail(App.get().curActivity, "家长中心", null)
    }

    /**
     * 取消绑定账号
     */
    fun unBindThirdAccount(plugin: IThirdAccount, pluginName: String, accountTag: String) {
        // Shows the dialog that the unbind click created. Here sign-in is used to obtain the
        // third-party identity for the unbind call.
        progressDialog?.show()
        plugin.signIn(App.get().getCurAct()) { loginResult ->
            progressDialog?.dismiss()
            if (loginResult != null) {
                Account.unBindThirdAccount(accountBean(loginResult), bindListener("取消绑定失败"))
            } else {
                ToastUtil.toastShort("取消绑定失败")
            }
        }
    }

    /**
     * Copies the plugin's login result field by field into the account module's model of the same
     * simple name, which is why that type is fully qualified.
     */
    private fun accountBean(b: ThirdLoginDataBean) = com.ralbetec.jalnoren.account.base.model.ThirdLoginDataBean().apply {
        third = b.third
        open_id = b.openId
        // A null unionId becomes an empty string. The other fields are copied as they are.
        union_id = b.unionId ?: ""
        nickname = b.nickname
        avatar = b.avatar
        access_token = b.accessToken
        status = b.status
    }

    /**
     * Success redraws the user section. Failure shows the caller's fixed message and ignores msg
     * from the service.
     */
    private fun bindListener(fail: String) = object : PostServiceListener {
        override fun onPostSuccess(msg: String?) = initUserInfo()

        override fun onPostFail(msg: String?) = ToastUtil.toastShort(fail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initializationData, because the init methods look up
        // views in holderFrame.
        setContentView(R.layout.fragment_myaccount_kiki)
        initializationData()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the user section on every resume, so login changes made on other screens show
        // without a bus event.
        initUserInfo()
        with(holderFrame) {
            //获取是否隐藏气泡框通知
            if (hideBalloonsObs != null) {
                // The previous observable is unregistered before a new one is registered, so
                // repeated resumes keep only one active "HIDE_BALLOONS" subscription.
                RxBus.get().unregister("HIDE_BALLOONS", hideBalloonsObs)
            }
            hideBalloonsObs = RxBus.get().register("HIDE_BALLOONS", Boolean::class.java)
            if (hideBalloonsObs != null) {
                (hideBalloonsObs as Observable<Boolean>).subscribe(Action1<Boolean> { hide ->
                    if (hide == true) {
                        // Only true hides the hint. Nulling the field afterwards turns later true
                        // events into no-ops, though the Handler posted in initCodeClues still
                        // runs its copy.
                        hideQrCodeTheClues?.run()
                        hideQrCodeTheClues = null
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the same tags used to register, each only if registration produced an
        // observable.
        if (login != null) {
            RxBus.get().unregister("LOGIN", login)
        }
        if (updateParentsMailNumObs != null) {
            RxBus.get().unregister("PC_UPDATE_PARENTS_MAIL_NUM", updateParentsMailNumObs)
        }
        if (hideBalloonsObs != null) {
            RxBus.get().unregister("HIDE_BALLOONS", hideBalloonsObs)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state comes from Account and the other
         * managers when the views are built.
         */
        fun newInstance(): AccountForKikiFragment {
            return AccountForKikiFragment()
        }
    }
}
