/*
 * Builds a column of eight menu labels whose positions are homeMenu indexes, and shows the chosen
 * page in pc_content, replacing the previous one. Full-screen pages are added over pc_content in
 * pc_full, either from tabSelect or from LOAD_FRAGMENT_FRAGMENT events on RxBus. The RxBus tag is
 * registered in onCreate and unregistered in onDestroy. The ParentCenterBean extra picks the start
 * page and tab.
 */
package com.jalnoren.plugin.parentcenter.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean
import com.jalnoren.plugin.parentcenter.bean.PostInfoBean
import com.jalnoren.plugin.parentcenter.dialog.ExitDialog
import com.jalnoren.plugin.parentcenter.dialog.ParentsMailDialog
import com.jalnoren.plugin.parentcenter.interfaces.CourseFragmentListener
import com.jalnoren.plugin.parentcenter.interfaces.NetTipInterface
import com.jalnoren.plugin.parentcenter.interfaces.RemoveFullScreenFragmentListener
import com.jalnoren.plugin.parentcenter.manager.FifoDialogManager
import com.jalnoren.plugin.parentcenter.ui.fragment.AccountForKikiFragment
import com.jalnoren.plugin.parentcenter.ui.fragment.AccountManagerFragment
import com.jalnoren.plugin.parentcenter.ui.fragment.CoursePage
import com.jalnoren.plugin.parentcenter.ui.fragment.DownloadPage
import com.jalnoren.plugin.parentcenter.ui.fragment.HelpPage
import com.jalnoren.plugin.parentcenter.ui.fragment.LearningLogPage
import com.jalnoren.plugin.parentcenter.ui.fragment.PostInfoFragment
import com.jalnoren.plugin.parentcenter.ui.fragment.SettingsPage
import com.jalnoren.plugin.rest.bean.ParentCenterBean
import com.jalnoren.utils.RxBus
import rx.Observable

/**
 * The parent center: a menu of pages (homeMenu), a page's tab (tabMenu), and full-screen pages over them
 * (account management, posts) loaded through RxBus LOAD_FRAGMENT_FRAGMENT.
 */
class ParentCenterActivity : FragmentActivity(), RemoveFullScreenFragmentListener, CourseFragmentListener {
    private var loadFragmentObs: Observable<LoadFramgentBean>? = null
    /**
     * Index i is the homeMenu passed to tabSelect. Indexes 3 and 7 have no page of their own, so
     * the account page sits under the mail dialog or the account-management page.
     */
    private val menus = arrayOf("我的账号", "课程", "学习报告", "家长信箱", "帮助与反馈", "下载管理", "设置", "账号管理")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_center)
        val menu = findViewById<LinearLayout>(R.id.pc_menu)
        menus.forEachIndexed { i, name ->
            menu.addView(TextView(this).apply {
                text = name
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setTextColor(Color.DKGRAY)
                setOnClickListener { tabSelect(i, 0, null) }
            })
        }
        // The observable is kept so that onDestroy can unregister the same one from the tag.
        loadFragmentObs = RxBus.get().register("LOAD_FRAGMENT_FRAGMENT", LoadFramgentBean::class.java)
        loadFragmentObs!!.subscribe { loadFragment(it) }
        // A missing extra, or one of another type, opens menu 0 at tab 0.
        val bean = intent.getSerializableExtra(EXTRA_BEAN) as? ParentCenterBean
        tabSelect(bean?.homeMenu ?: 0, bean?.tabMenu ?: 0, null)
    }

    /**
     * Replaces the page, then adds whatever that index shows on top, then the optional full-screen
     * page. tabMenu reaches only HelpPage; for example, (4, 1, null) opens help on its feedback
     * tab.
     */
    override fun tabSelect(homeMenu: Int, tabMenu: Int, loadFragment: LoadFramgentBean?) {
        val page: Fragment = when (homeMenu) {
            1 -> CoursePage()
            2 -> LearningLogPage()
            4 -> HelpPage.newInstance(tabMenu)
            5 -> DownloadPage()
            6 -> SettingsPage()
            else -> AccountForKikiFragment.newInstance()
        }
        supportFragmentManager.beginTransaction().replace(R.id.pc_content, page).commitNow()
        when (homeMenu) {
            3 -> FifoDialogManager.showDialog(ParentsMailDialog(this))
            7 -> loadFragment(LoadFramgentBean(ACCOUNT_MANAGER_FRAGMENT, null))
        }
        loadFragment?.let { loadFragment(it) }
    }

    /** Shows a full-screen page over the menu. */
    private fun loadFragment(bean: LoadFramgentBean) {
        // Unknown tags return with no transaction. POSTINFO_FRAGMENT needs data to be a
        // PostInfoBean, since the cast throws on anything else.
        val fragment = when (bean.tag) {
            "POSTINFO_FRAGMENT" -> PostInfoFragment.newInstance(bean.data as PostInfoBean).also { it.listener = this }
            ACCOUNT_MANAGER_FRAGMENT -> AccountManagerFragment().also { it.listener = this }
            else -> return
        }
        // Uses add rather than replace, so full-screen pages stack in pc_full and each is removed
        // on its own. Allowing state loss lets an RxBus event still commit after the activity has
        // saved its state.
        supportFragmentManager.beginTransaction().add(R.id.pc_full, fragment).commitNowAllowingStateLoss()
    }

    override fun closeCourseIntroduce(fragment: Fragment) {
        // Does nothing once the activity is finishing or the fragment is no longer added, so
        // closing the same page twice removes it only once.
        if (!isFinishing && fragment.isAdded) supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    /**
     * Acts only when pc_content holds a CoursePage; any other page ignores the age.
     */
    override fun switchCoursePage(age: String) {
        (supportFragmentManager.findFragmentById(R.id.pc_content) as? CoursePage)?.showAge(age)
    }

    override fun onBackPressed() {
        val full = supportFragmentManager.findFragmentById(R.id.pc_full)
        // Each press removes the fragment that findFragmentById returns for pc_full. The exit
        // dialog appears only when pc_full is empty, and its confirm finishes the activity.
        if (full != null) return closeCourseIntroduce(full)
        ExitDialog(this, object : NetTipInterface {
            override fun cancel() {}

            override fun confirm() = finish()
        }).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister("LOAD_FRAGMENT_FRAGMENT", loadFragmentObs)
    }

    companion object {
        const val EXTRA_BEAN = "ParentCenterBean"
        const val ACCOUNT_MANAGER_FRAGMENT = "ACCOUNT_MANAGER_FRAGMENT"
    }
}
