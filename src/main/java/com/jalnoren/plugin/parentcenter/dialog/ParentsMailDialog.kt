/*
 * Shows the stored parent mails in a list and opens a tapped mail according to its open_type. Type
 * "1" posts a post fragment request over RxBus, "2" opens an in-app web view, "3" sends an
 * external VIEW request and "4" opens a campaign web page after an analytics event. initViews
 * loads the mails from ParentsMailFile into mailList, which the adapter and the click listener
 * share by position. After a tap the mail is marked read, the whole list is saved back, a
 * count-update event is posted and the dialog closes.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalnoren.app.App
import com.jalnoren.bean.CampaignBean
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.ParentsMailAdapter
import com.jalnoren.plugin.parentcenter.base.BaseNewDialog
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.jalnoren.plugin.parentcenter.bean.PostInfoBean
import com.jalnoren.plugin.parentcenter.file.ParentsMailFile
import com.jalnoren.plugin.parentcenter.ui.activity.WebViewActivity
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugins.pao.WebViewPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.ShellCmdBuilder
import kotlinx.android.synthetic.main.dialog_parents_mail.*

/**
 * Describe:家长信对话框
 */
class ParentsMailDialog(context: Context) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context) {
    // Filled in initViews; the click listener indexes it with the adapter's position, so it must
    // be the same list the adapter was given.
    var mailList: MutableList<MailBean>? = null
    var adapter: ParentsMailAdapter? = null
    private val itemClickListener = object : ParentsMailAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            val mailBean = mailList!![position]
            // An open_type outside "1" to "4" opens nothing, but the read marking, saving and
            // dismissal below still run.
            when (mailBean.open_type) {
                "1" -> {
                    //家长中心消息
                    RxBus.get().post(
                        "LOAD_FRAGMENT_FRAGMENT",
                        LoadFramgentBean(
                            "POSTINFO_FRAGMENT",
                            PostInfoBean(
                                mailBean.image, mailBean.link, mailBean.id,
                                ""
                            )
                        )
                    )
                }
                "2" -> {
                    //h5
                    val intent = Intent(this@ParentsMailDialog.context, WebViewActivity::class.java)
                    // The page address reaches WebViewActivity under the "web_activity" extra.
                    intent.putExtra("web_activity", mailBean.link)
                    this@ParentsMailDialog.context.startActivity(intent)
                }
                "3" -> {
                    //外部打开链接
                    if (ShellCmdBuilder.isCmdStartActivity()) {
                        // The shell path adds FLAG_ACTIVITY_NEW_TASK itself. The fallback intent
                        // is started from App's current activity rather than from the dialog's
                        // context.
                        ShellCmdBuilder.get()
                            .setAction("android.intent.action.VIEW")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setDataUri(mailBean.link)
                            .execShellCmd()
                    } else {
                        val intent2 = Intent()
                        intent2.action = "android.intent.action.VIEW"
                        intent2.data = Uri.parse(mailBean.link)
                        App.get().curActivity.startActivity(intent2)
                    }
                }
                "4" -> {
                    // Copies the mail into a CampaignBean: secret_key becomes code, and type is
                    // always "0".
                    val bean = CampaignBean()
                    bean.id = mailBean.id
                    bean.url = mailBean.link
                    bean.code = mailBean.secret_key
                    bean.img = mailBean.image
                    bean.type = "0"
                    UmengAnalytics.get().sendEventWithMap(
                        "D86B905799AA65F94FC9A8CB987F19E9",
                        "点击",
                        mailBean.id
                    )
                    WebViewPao.showCampaignWebviewActivity(bean)
                }
            }
            // Marking the mail read and saving the entire list lowers the unread count the next
            // time initViews runs. The posted event lets listeners refresh their count.
            mailList!![position].isHaveRead = true
            ParentsMailFile.saveParentsMail(mailList)
            RxBus.get().post("PC_UPDATE_PARENTS_MAIL_NUM", true)
            dismiss()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_parents_mail
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun initViews() {
        // toMutableList returns a new list, so changes made here reach storage only through
        // saveParentsMail.
        mailList = ParentsMailFile.getParentsMail().toMutableList()
        if (mailList != null && !mailList!!.isEmpty()) {
            recy_mail.layoutManager = LinearLayoutManager(context)
            adapter = ParentsMailAdapter(context, mailList!!)
            adapter!!.itemClickListener = itemClickListener
            recy_mail.adapter = adapter
            recy_mail.visibility = View.VISIBLE
            lin_no_data.visibility = View.GONE
            //记录未读消息数量
            var mailNum = 0
            // Counts the unread mails; for example, 5 mails with 2 read shows 3. A count of 0
            // hides the badge rather than showing "0".
            if (mailList != null) {
                for (mailBean in mailList!!) {
                    if (!mailBean.isHaveRead) {
                        ++mailNum
                    }
                }
            }
            tv_mail_num.text = mailNum.toString()
            if (mailNum != 0) {
                tv_mail_num.visibility = View.VISIBLE
            } else {
                tv_mail_num.visibility = View.GONE
            }
        } else {
            // With no mails, the empty view replaces the list and the badge is hidden.
            recy_mail.visibility = View.GONE
            lin_no_data.visibility = View.VISIBLE
            tv_mail_num.visibility = View.GONE
        }
        // Tapping the outer layout closes the dialog.
        lay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               dismiss()
            }

        })
        // This empty listener consumes taps inside the content so they don't reach lay and close
        // the dialog.
        rel_mail_content.setOnClickListener {
            //拦截点击，避免触发外层关闭
        }
    }
}
