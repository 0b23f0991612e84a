/*
 * Shows a contact dialog with three entries (a QQ group, WeChat and a jalnoren entry), each an
 * icon above a caption. initViews scales paddings, margins, sizes and text sizes through
 * LayoutUtil, wires the click handlers, then calls bindContacts. bindContacts fills the WeChat and
 * jalnoren entries from positions 1 and 2 of contacts, and takes the QQ caption and group code
 * from ContactManager. The QQ click handler reads qqGroupCode, the one piece of state that binding
 * writes. No presenter is created.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.bean.ContactBean
import com.jalnoren.plugin.parentcenter.manager.ContactManager
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.util.CommonUtil
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.UserUtil
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * @desc 联系方式弹窗
 */
class ContactDialog constructor(context: Context, contacts: List<ContactBean>?) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context), BaseView {


	var contacts= contacts // 获取联系方式信息
	/**
	 * Stays empty unless bindContacts finds a QQ contact; while empty, the QQ click joins the
	 * default group.
	 */
	var qqGroupCode: String = ""      // qq群信息

	private var wxApi: IWXAPI? = null

	override fun initViews() {

		/* 布局适配 */
		LayoutUtil.initPadding(findViewById<LinearLayout>(R.id.lin_contact), 70f, 68f, 70f, 40f)
		LayoutUtil.initRelMargins(findViewById<LinearLayout>(R.id.lin_contact), 0f, 0f, 0f, 254f)

		LayoutUtil.initRelView(findViewById<ImageView>(R.id.img_contact_angle), 100f, 54f, 0f, 0f, 112f, 200f)

		LayoutUtil.initLinWH(findViewById<ImageView>(R.id.iv_qqgroup), 312f, 312f)
		LayoutUtil.initLinMargins(findViewById<TextView>(R.id.tv_qqgroup), 0f, 26f, 0f, 0f)
		LayoutUtil.initTs(findViewById<TextView>(R.id.tv_qqgroup), 36)

		LayoutUtil.initLinMargins(findViewById<LinearLayout>(R.id.lin_wechat), 60f, 0f, 0f, 0f)
		LayoutUtil.initLinWH(findViewById<ImageView>(R.id.iv_wechat), 312f, 312f)
		LayoutUtil.initLinMargins(findViewById<TextView>(R.id.tv_wechat), 0f, 26f, 0f, 0f)
		LayoutUtil.initTs(findViewById<TextView>(R.id.tv_wechat), 36)

		LayoutUtil.initLinMargins(findViewById<LinearLayout>(R.id.lin_jalnoren), 60f, 0f, 0f, 0f)
		LayoutUtil.initLinWH(findViewById<ImageView>(R.id.iv_jalnoren), 312f, 312f)
		LayoutUtil.initLinMargins(findViewById<TextView>(R.id.tv_jalnoren), 0f, 26f, 0f, 0f)
		LayoutUtil.initTs(findViewById<TextView>(R.id.tv_jalnoren), 36)

		LayoutUtil.initLinMargins(findViewById<View>(R.id.line_contact), 0f, 54f, 0f, 30f)
		LayoutUtil.initTs(findViewById<TextView>(R.id.tv_tip), 36)


		findViewById<RelativeLayout>(R.id.lay_dialog).setOnClickListener {
			dismiss()
		}
		// 拦截点击，避免触发外层关闭
		findViewById<LinearLayout>(R.id.lin_contact).setOnClickListener { }
		findViewById<ImageView>(R.id.img_contact_angle).setOnClickListener { }


		/* qq群 */
		findViewById<LinearLayout>(R.id.lin_qqgroup)?.let {
			it.setOnClickListener {
				// Offline taps only show a toast; no join attempt or analytics event follows.
				if (!CommonUtil.isNetworkAvailable(context)) {
					ToastUtil.toastShort("网络不给力！请检查网络设置")
					return@setOnClickListener
				}

				// The Boolean from joinQQGroup picks which of the two analytics events is sent
				// below, so a failed launch is counted apart from a successful one.
				val isJoinSuccess: Boolean =
					if (TextUtils.isEmpty(qqGroupCode)) {
						// 没有群号时加入默认群
						UserUtil.joinQQGroup()
					} else {
						UserUtil.joinQQGroup(qqGroupCode)
					}

				if (isJoinSuccess) {
					//qq群点击
					UmengAnalytics.get().sendEvent("4d1900fd908b44ec90a5d94aab27ea44", "moreContact")
				} else {
					//点击加入qq群，唤醒失败
					UmengAnalytics.get().sendEvent("b26b98bf14a94d10a9920e5e76dd1bd6", "moreContact")
				}
			}
		}

		/* 微信联系 */
		findViewById<LinearLayout>(R.id.lin_wechat)?.let {
			it.setOnClickListener {
				if (!CommonUtil.isNetworkAvailable(context)) {
					ToastUtil.toastShort("网络不给力！请检查网络设置")
					return@setOnClickListener
				}

				// The analytics event below is sent on every online tap, right after show(),
				// whatever the user then does in WechatDialog.
				WechatDialog(context, "moreContact").show()
				//微信联系点击
				UmengAnalytics.get().sendEvent("8aafbd6258ef42048b45f295409df427", "moreContact")
			}
		}

		/* jalnoren */
		findViewById<LinearLayout>(R.id.lin_jalnoren)?.let {
			it.setOnClickListener {
			}
		}


		// 绑定联系方式
		bindContacts()

	}

	/**
	 * @desc 绑定联系方式数据
	 */
	fun bindContacts() {
		// A null list leaves the layout's default icons and captions in place.
		contacts?.let {
			// 联系方式数量不足时
			if (it.size < 3) {
				// Indices 1 and 2 are read below, so a shorter list binds nothing, not even the QQ
				// caption; for example, a list of size 2 returns here and qqGroupCode stays empty.
				return
			}

			// qq群
			val qqIcon: ImageView = findViewById<ImageView>(R.id.iv_qqgroup)
			// The QQ entry comes from ContactManager via the icon view, not from the list, so this
			// method does not read position 0.
			val qqDatas: ContactBean? = ContactManager.findContact(qqIcon)
			// When no QQ contact is found, the caption and qqGroupCode keep their current values.
			if (qqDatas != null) {
				val qqName: TextView = findViewById<TextView>(R.id.tv_qqgroup)
				qqName.setText(qqDatas.name)
				qqGroupCode = qqDatas.code
			}

			// 微信
			Glide.with(context)
				.load((UrlUtil.getUrl4ResourceUrl()+ it.get(1).image ))
				.placeholder(R.mipmap.iv_wechat_qr)
				.error(R.mipmap.iv_wechat_qr)
				.into(findViewById<ImageView>(R.id.iv_wechat))
			// The caption is set at once, while Glide loads the image above from the resource base
			// URL plus the entry's image path, showing the bundled image until it arrives or if
			// loading fails.
			val wxName: TextView = findViewById<TextView>(R.id.tv_wechat)
			wxName.setText(
				it.get(1).name
			)

			// jalnoren
			Glide.with(context)
				.load((UrlUtil.getUrl4ResourceUrl()+ it.get(2).image ))
				.placeholder(R.mipmap.iv_jalnoren)
				.error(R.mipmap.iv_jalnoren)
				.into(findViewById<ImageView>(R.id.iv_jalnoren))
			// Index 2 is the jalnoren entry, loaded the same way.
			val sbName: TextView = findViewById<TextView>(R.id.tv_jalnoren)
			sbName.setText(
				it.get(2).name
			)
		}
	}

	override fun getContentLayoutId() = R.layout.dialog_contact;

	override fun showLoding() {



	}

	override fun showResultFail(msg: String) {


	}

	/**
	 * Returning null runs the dialog without a presenter; its data comes only from the contacts
	 * passed to the constructor.
	 */
	override fun createPresenter(): BasePresenter<BaseView>? {
		return null
	}
}
