/*
 * Lets the user choose WeChat Pay or Alipay for one goods item and starts the purchase through the
 * matching pay class. initViews shows the price and keeps only the methods the platform lists
 * whose pay class's exit() returns true. It reveals those rows and preselects the first; with none
 * left it reports code "0" through LyPayGameCallback and closes. payMethod holds the current
 * choice that startPay reads. A PAY_RESULT_EVENT, the close button or no usable method all end in
 * dismiss, which unregisters payResult, closes the loading dialog and finishes rootActivity.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View

import com.jalnoren.app.App
import com.jalnoren.game.callback.LyPayGameCallback
import com.jalnoren.managers.LyManager
import com.jalnoren.managers.WebAgreementManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.activity.PayMethodActivity
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugins.pao.AlipayForLYPao
import com.jalnoren.plugins.pao.WeixinPayForLYPao
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.ToastUtil
import com.jalnoren.widgets.LoadingDialog
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.base.model.LyGoodsListDataBean
import kotlinx.android.synthetic.main.dialog_pay_method.*
import rx.android.schedulers.AndroidSchedulers

class PayMethodDialog(
    context: Context, data: LyGoodsListDataBean,
    rootActivity: PayMethodActivity
) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context) {

    val goodsData: LyGoodsListDataBean = data
    val rootActivity: PayMethodActivity = rootActivity
    /**
     * Empty until updateSelection runs; the when in startPay matches only the two type constants.
     */
    private var payMethod = ""

    /**
     * Non-null from the moment a purchase is started; startPay checks whether it is showing to
     * ignore repeated taps.
     */
    private var loadingDialog: LoadingDialog? = null

    /** Every pay result goes to the game through LyPayGameCallback.callPay, which posts it here: the chooser ends. */
    private val payResult = RxBus.get().register(LyPayGameCallback.PAY_RESULT_EVENT, String::class.java)
        .also { it.observeOn(AndroidSchedulers.mainThread()).subscribe { dismiss() } }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_pay_method
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun initViews() {
        // original_price is shown only when dis equals "0" and original_price is non-empty;
        // otherwise price is shown. For example, dis "0", original_price "30" and price "25" shows
        // "30".
        val isDiscount = TextUtils.equals(goodsData.dis, "0")
        if (!isDiscount || TextUtils.isEmpty(goodsData.original_price)) {
            tv_money.text = goodsData.price
        } else {
            tv_money.text = goodsData.original_price
        }
        iv_close_pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing with the X reports code "2" with an empty message for this good_ident
                // before dismissing.
                LyPayGameCallback.callPay("2", "", goodsData.good_ident)
                dismiss()
            }
        })

        tv_privacy_agreement.getPaint().flags = Paint.UNDERLINE_TEXT_FLAG
        tv_privacy_agreement.getPaint().isAntiAlias = true
        tv_privacy_agreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WebAgreementManager.showPayAgreement(
                    App.get().curAct, Account.getAccountMamaleControl().getPlatformId()
                )
            }
        })

        val platformInfo = LyManager.getPlatformInfo()
        // The list keeps the order of platformInfo.payment, so the first usable entry becomes the
        // default selection. A null platform info or payment list makes pays null, which takes the
        // else branch just as an empty list does.
        var pays = filterAvailablePayMethods(platformInfo?.payment)
        if (pays != null && pays.isNotEmpty()) {
            var count = pays.size - 1
            for (i in 0..count) {
                val pay = pays.get(i);
                if (TextUtils.equals(pay, WEIXIN_PAY_TYPE)) {
                    ll_wechet.visibility = View.VISIBLE
                } else if (TextUtils.equals(pay, ALIPAY_TYPE)) {
                    ll_ali.visibility = View.VISIBLE
                }

                if (i == 0) {
                    updateSelection(pay)
                }
            }
        } else {
            LyPayGameCallback.callPay("0", "", goodsData.good_ident)
            dismiss()
        }
        tv_pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startPay()
            }
        })

        ll_ali.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateSelection(ALIPAY_TYPE)
            }
        })

        ll_wechet.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateSelection(WEIXIN_PAY_TYPE)
            }
        })

    }

    /**
     * Returns null only for a null input; otherwise it returns a new list in input order. Unknown
     * types are dropped, and so is any type whose pay class's exit() returns false. For example,
     * [alipay, weixinpay, card] with only Alipay's exit() true gives [alipay].
     */
    private fun filterAvailablePayMethods(payment: MutableList<String>?): MutableList<String>? {
        if (payment == null) {
            return null
        }
        var pays = mutableListOf<String>()
        for (pay in payment) {
            var isAdd = false
            if (TextUtils.equals(pay, WEIXIN_PAY_TYPE)) {
                if (WeixinPayForLYPao.exit()) {
                    isAdd = true
                }
            } else if (TextUtils.equals(pay, ALIPAY_TYPE)) {
                if (AlipayForLYPao.exit()) {
                    isAdd = true
                }
            }
            if (isAdd) {
                pays.add(pay)
            }
        }
        return pays
    }

    /**
     * 开始支付
     */
    private fun startPay() {
        // A showing loading dialog means a purchase was already started, so the tap is ignored.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort("当前网络不可用")
            return
        }
        // The loading dialog stays up until dismissLoading closes it; dismiss calls it.
        loadingDialog = LoadingDialog.Builder().create(context)?.apply { show() }
        // The user's phone number is passed as uin; a missing user or phone gives an empty string.
        val uin = LyManager.getUserInfo()?.getPhone() ?: ""
        when (payMethod) {
            WEIXIN_PAY_TYPE ->
                WeixinPayForLYPao.purchase(
                    goodsData.id, goodsData.good_ident, uin, payMethod, goodsData.dis)
            ALIPAY_TYPE ->
                AlipayForLYPao.purchase(goodsData.id, goodsData.good_ident, uin, payMethod, goodsData.dis)
        }
    }

    override fun dismiss() {
        // Drops the registration held in payResult, then closes the loading dialog and finishes
        // rootActivity. The host activity therefore ends with the chooser whichever path closed
        // it.
        RxBus.get().unregister(LyPayGameCallback.PAY_RESULT_EVENT, payResult)
        super.dismiss()
        dismissLoading()
        rootActivity.finish()
    }

    /**
     * 更新支付方式选中状态
     */
    private fun updateSelection(payMethod: String) {
        // Only the row matching payMethod is marked selected, and the value is stored for
        // startPay.
        ll_wechet.setSelected((WEIXIN_PAY_TYPE == payMethod))
        ll_ali.setSelected((ALIPAY_TYPE == payMethod))
        this.payMethod = payMethod
    }

    fun dismissLoading() {
        // The null check lets this run whether or not a purchase was started. Clearing the field
        // lets startPay's showing check pass again.
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
    }

    companion object {
        /**
         * These strings are compared with the platform's payment entries and passed to purchase as
         * the method.
         */
        const val WEIXIN_PAY_TYPE = "weixinpay"
        const val ALIPAY_TYPE = "alipay"
    }
}
