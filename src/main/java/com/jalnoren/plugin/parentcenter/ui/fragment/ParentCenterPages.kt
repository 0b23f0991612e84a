/*
 * Builds the parent center's pages in code on a shared PcPage base. Each page gets a vertical root
 * whose first child is a button bar, and its build method fills it through button and list.
 * CoursePage shows age cards and a snapping carousel of the chosen age's units. DownloadPage lists
 * sub-packages, cache folders or cached videos and deletes the chosen files. LearningLogPage,
 * HelpPage and SettingsPage show fixed buttons, lists and setting rows. Data is read from the file
 * and manager objects when a page or list is built.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.StatFs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.app.App
import com.jalnoren.bean.AppInfoBean
import com.jalnoren.bean.VideoCacheBean
import com.jalnoren.managers.LoginManager
import com.jalnoren.managers.RestTimeHelper
import com.jalnoren.plugin.babybusupdate.BBUpdateSystem
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.CacheAdapter
import com.jalnoren.plugin.parentcenter.adapter.CommonHelpAdapter
import com.jalnoren.plugin.parentcenter.adapter.CourseCardAdapter
import com.jalnoren.plugin.parentcenter.adapter.CourseUnitAdapter
import com.jalnoren.plugin.parentcenter.adapter.DownloadAdapter
import com.jalnoren.plugin.parentcenter.adapter.FeedBackAdapter
import com.jalnoren.plugin.parentcenter.adapter.LearngingLogAdapter
import com.jalnoren.plugin.parentcenter.adapter.VideoCacheAdapter
import com.jalnoren.plugin.parentcenter.base.KikiCacheInfoBean
import com.jalnoren.plugin.parentcenter.base.SonPackageBean
import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean
import com.jalnoren.plugin.parentcenter.common.VideoCacheHelper
import com.jalnoren.plugin.parentcenter.common.VideoZipHelper
import com.jalnoren.plugin.parentcenter.dialog.AbilityIntroduceDialog
import com.jalnoren.plugin.parentcenter.dialog.BabyGradeDialog
import com.jalnoren.plugin.parentcenter.dialog.BeyondAbilityDialog
import com.jalnoren.plugin.parentcenter.dialog.ContactDialog
import com.jalnoren.plugin.parentcenter.dialog.DownloadManagerDialog
import com.jalnoren.plugin.parentcenter.dialog.ExitDialog
import com.jalnoren.plugin.parentcenter.dialog.LearningGoalsAchieveDialog
import com.jalnoren.plugin.parentcenter.dialog.LearningLogHelpDialog
import com.jalnoren.plugin.parentcenter.dialog.LearningLogLoginDialog
import com.jalnoren.plugin.parentcenter.dialog.TimeSelectPopupWindow
import com.jalnoren.plugin.parentcenter.dialog.UpdateAllDialog
import com.jalnoren.plugin.parentcenter.dialog.UpdateVersionDialog
import com.jalnoren.plugin.parentcenter.dialog.UseLogDialog
import com.jalnoren.plugin.parentcenter.dialog.WarningDialog
import com.jalnoren.plugin.parentcenter.file.AppGameTotalTimeFile
import com.jalnoren.plugin.parentcenter.file.CacheFile
import com.jalnoren.plugin.parentcenter.file.CourseRoomDataFile
import com.jalnoren.plugin.parentcenter.file.LogFile
import com.jalnoren.plugin.parentcenter.interfaces.CourseFragmentListener
import com.jalnoren.plugin.parentcenter.interfaces.DownloadManagerInterface
import com.jalnoren.plugin.parentcenter.interfaces.NetTipInterface
import com.jalnoren.plugin.parentcenter.interfaces.SelectTimeInterface
import com.jalnoren.plugin.parentcenter.manager.ContactManager
import com.jalnoren.plugin.parentcenter.manager.CourseRoomManager
import com.jalnoren.plugin.parentcenter.manager.CourseRoomResourcesManager
import com.jalnoren.plugin.parentcenter.manager.EyeCareModelManager
import com.jalnoren.plugin.parentcenter.manager.WriteSdCardManager
import com.jalnoren.plugin.parentcenter.ui.presenter.DownloadManagerPresenter
import com.jalnoren.plugin.parentcenter.ui.view.DownloadManagerView
import com.jalnoren.plugin.parentcenter.widget.layoutmanager.ChangeItemViewHelper
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.SdUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UserUtil
import com.ralbetec.jalnoren.account.base.Account
import com.ralbetec.jalnoren.account.core.AccountHelper
import java.io.File

/** A page of plain rows: buttons by text and lists. */
abstract class PcPage : Fragment() {
    /**
     * Child 0 of root is always bar, and lists come after it; HelpPage relies on that order when
     * it clears its content.
     */
    protected lateinit var root: LinearLayout
    protected lateinit var bar: LinearLayout

    /**
     * Creates root and bar anew on each view creation before build runs, since both are lateinit
     * and build writes into them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(16, 0, 16, 0) }
        bar = LinearLayout(requireContext()).also { root.addView(it) }
        build(requireContext())
        return root
    }

    abstract fun build(context: Context)

    /**
     * Each button is appended to bar in call order and returned, so a page can keep it, as
     * DownloadPage does with delete. The click lambda receives the same TextView, so its text can
     * be changed.
     */
    protected fun button(text: String, click: (TextView) -> Unit) = TextView(requireContext()).also {
        it.text = text
        it.setPadding(16, 20, 16, 20)
        it.setTextColor(resources.getColor(R.color.pc_blue_color))
        it.setOnClickListener { _ -> click(it) }
        bar.addView(it)
    }

    /**
     * A negative height, the default -1, means height 0 with weight 1, so the list fills whatever
     * the other rows leave. A height of 0 or more is a fixed pixel height with no weight.
     */
    protected fun list(horizontal: Boolean = false, height: Int = -1) = RecyclerView(requireContext()).also {
        it.layoutManager = LinearLayoutManager(requireContext(), if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        root.addView(it, LinearLayout.LayoutParams(-1, if (height < 0) 0 else height, if (height < 0) 1f else 0f))
    }
}

/** The course room: the age cards, the chosen age's units as a carousel, the course dialogs. */
class CoursePage : PcPage() {
    /**
     * Set once in build; showAge swaps only its adapter, and carousel reads its children and
     * width.
     */
    private lateinit var units: RecyclerView
    /**
     * Set only when the user starts a drag. Scrolls from smoothScrollToPosition settle without
     * dragging, so they never trigger a second selection.
     */
    private var dragged = false

    /** The stage (1..5) of the baby's age: under 2, 3, 4, 5 years, or older. */
    private fun babyStage(): String {
        // No baby info or no birthday gives stage "3".
        val birthday = Account.getBabyInfo()?.birthday ?: return "3"
        val months = UserUtil.calculateAge(birthday * 1000)
        // calculateAge's result is divided by 12 and clamped to 1..5. For example, 30 gives 2, 8
        // gives 0 and then 1, and 80 gives 6 and then 5.
        return (minOf(months / 12, 5).coerceAtLeast(1)).toString()
    }

    override fun build(context: Context) {
        val stage = babyStage()
        // Stored rooms are used when the file returns any list. Only on null are five rooms built
        // for ages 1..5, each with its unit count, whether it was the last clicked age, and
        // whether it matches the stage.
        val rooms = CourseRoomDataFile.getCourseRoomList() ?: (1..5).map { "$it" }.mapTo(mutableListOf()) { a ->
            CourseRoomBean().apply {
                age_text = a
                courseNumEx = "${CourseRoomDataFile.getCourseListByAge(a)?.size ?: 0}个单元"
                is_learning = CourseRoomDataFile.getLastClickCourse()?.age == a
                suggest_learn = a == stage
            }
        }
        button("能力说明") { AbilityIntroduceDialog(context).show() }
        // A fixed 190 dp row converted to pixels, for example 380 px at density 2.
        val cards = list(true, (190 * resources.displayMetrics.density).toInt())
        val cardAdapter = CourseCardAdapter(context, rooms)
        cardAdapter.setOnItemClickListener(object : CourseCardAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val room = cardAdapter.getCourseRoom(position)
                // Folds the tapped card when its tag has an unfold listener, then asks the
                // activity to show that age. The host must implement CourseFragmentListener, as
                // ParentCenterActivity does.
                val switch = View.OnClickListener {
                    (view.tag as? CourseCardAdapter.CardUnfoldListener)?.fold()
                    (activity as CourseFragmentListener).switchCoursePage(room.age_text)
                }
                when {
                    // Ages are compared as strings, which matches numeric order for single-digit
                    // values. For example, with stage "3", a card "4" gets the too-hard dialog and
                    // "2" the too-easy one, which also offers going to stage 3.
                    room.age_text > stage -> BeyondAbilityDialog(context, room.age_text, "<font color='#ff7a61'>" +
                        CourseRoomResourcesManager.getAgeLabel(room.age_text) + "</font>课程超出宝宝当前的能力范围", true, switch).show()
                    room.age_text < stage -> BeyondAbilityDialog(context, room.age_text, "<font color='#ff7a61'>" +
                        CourseRoomResourcesManager.getAgeLabel(room.age_text) + "</font>课程对宝宝来说太简单了", false, switch,
                        View.OnClickListener { (activity as CourseFragmentListener).switchCoursePage(stage) }).show()
                    else -> switch.onClick(view)
                }
            }
        })
        cards.adapter = cardAdapter
        // The unit carousel takes all the height left below the cards.
        units = list(true)
        // Snapping settles one unit card near the centre after a fling or drag.
        LinearSnapHelper().attachToRecyclerView(units)
        units.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Every scroll step updates each card's distance from the centre without selecting any
            // card.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = carousel(false)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) dragged = true
                // Selection happens only when a user drag comes to rest; dragged is reset so the
                // next settle needs a new drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
                    dragged = false
                    carousel(true)
                }
            }
        })
        // The page opens on the baby's own stage, not on the last clicked age.
        showAge(stage)
    }

    /** Tells the centred unit card that it is selected (when select), then each card its distance from the centre. */
    private fun carousel(select: Boolean) {
        val children = (0 until units.childCount).map { units.getChildAt(it) }
        // Offset is the child's centre minus the list's centre in pixels. For example, with width
        // 1000 and a child spanning 600..900, the offset is 750 − 500 = 250. Only attached
        // children count, and the smallest absolute offset wins.
        val offset = { child: View -> (child.left + child.right) / 2f - units.width / 2f }
        if (select) (children.minByOrNull { Math.abs(offset(it)) }?.tag as? ChangeItemViewHelper)?.onItemSelected()
        children.forEach { (it.tag as? ChangeItemViewHelper)?.onScrollChanged(offset(it), units.width) }
    }

    /**
     * Must run after build, since units is lateinit. A missing list for the age gives an empty
     * carousel.
     */
    fun showAge(age: String) {
        val courses = CourseRoomDataFile.getCourseListByAge(age) ?: mutableListOf<CourseBean>()
        val adapter = CourseUnitAdapter(requireContext(), courses, CourseRoomResourcesManager.getCourseUnitColor(age))
        // No card is selected until carousel(true) picks the centred one.
        adapter.selectedPosition = -1
        adapter.mOnItemClickListener = object : CourseUnitAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                (view.tag as ChangeItemViewHelper).onItemSelected()
                carousel(false)
                units.smoothScrollToPosition(position)
            }

            override fun chanagePosition(position: Int) {
                // position indexes the same courses list that the adapter shows.
                val course = courses[position]
                CourseRoomDataFile.recordCourseClick(course.knowledge_name ?: "", course.knowledge_name ?: "", age)
                AppGameTotalTimeFile.loadGameTotalTime()
                CourseRoomManager.countAppGameTime(course)
                // The check reads course.allAppGameTime after countAppGameTime has run on the same
                // object. The dialog gets a 1-based place, so the third of 8 units shows 3 and 8.
                if (CourseRoomManager.isOverNinetyMinutes(course.allAppGameTime)) {
                    LearningGoalsAchieveDialog(requireContext(), course.knowledge_name ?: "", position + 1, courses.size).show()
                }
            }
        }
        units.adapter = adapter
        // Posting waits for layout, so childCount and width are real when the first selection is
        // made.
        units.post { carousel(true) }
    }
}

/** The learning report: the log by date, its help, the login it needs, the use log. */
class LearningLogPage : PcPage() {
    override fun build(context: Context) {
        button("说明") { LearningLogHelpDialog(context).show() }
        // Use logs are read at each click; the log list below is read once per build.
        button("使用日志") { UseLogDialog(context, CacheFile.getUseLogs()).show() }
        list().adapter = LearngingLogAdapter(context, LogFile.getLogs())
        // build runs in onCreateView, so the login dialog reappears each time the view is
        // recreated while logged out.
        if (!LoginManager.isLogin()) LearningLogLoginDialog(context).show()
    }
}

/** Help (tab 0): the questions and answers; feedback (tab 1): the kind of feedback. */
class HelpPage : PcPage() {
    override fun build(context: Context) {
        button("常见问题") { show(0) }
        button("意见反馈") { show(1) }
        // With no argument the tab is 0, and any value other than 0 shows feedback.
        show(arguments?.getInt("tab") ?: 0)
    }

    private fun show(tab: Int) {
        // Keeps child 0, the bar, and drops the previous tab's content so that switching tabs
        // never stacks lists.
        while (root.childCount > 1) root.removeViewAt(1)
        if (tab == 0) {
            val answers = listOf(
                CommonHelpAdapter.Answer("如何注销帐号？", listOf("注销后帐号的全部数据将被清除且无法恢复，请家长确认后点击注销帐号")),
                CommonHelpAdapter.Answer("购买后如何退款？", listOf("购买七天内未使用的内容可以退款，请点击申请退款")),
                CommonHelpAdapter.Answer("如何设置休息时间？", listOf("在设置中选择宝宝的睡觉时间，到时间后游戏会提醒宝宝休息")))
            root.addView(ExpandableListView(requireContext()).apply { setAdapter(CommonHelpAdapter(context, answers)) },
                LinearLayout.LayoutParams(-1, 0, 1f))
        } else {
            // Empty until a type is tapped; it sits above the type list that list() adds next.
            val chosen = TextView(requireContext())
            val types = mutableListOf("功能建议", "内容建议", "遇到问题", "其他")
            root.addView(chosen)
            list().adapter = FeedBackAdapter(requireContext(), types).apply {
                setOnItemOnClick(object : FeedBackAdapter.OnItemOnClick {
                    override fun item(position: Int) {
                        chosen.text = "反馈类型：" + types[position]
                    }
                })
            }
        }
    }

    companion object {
        fun newInstance(tab: Int) = HelpPage().apply { arguments = Bundle().apply { putInt("tab", tab) } }
    }
}

/** Downloads and caches: game sub-packages, cache folders and cached videos, chosen and deleted. */
class DownloadPage : PcPage(), DownloadManagerView, DownloadManagerInterface {
    private lateinit var lists: RecyclerView
    private lateinit var delete: TextView
    /**
     * Filled by initPackList, which the presenter calls, and handed to the sub-package adapter.
     */
    private var packages = ArrayList<SonPackageBean>()
    private var tab = 0

    override fun build(context: Context) {
        button("游戏分包") { show(0) }
        button("缓存") { show(1) }
        button("视频缓存") { show(2) }
        button("全选") {
            when (val a = lists.adapter) {
                is DownloadAdapter -> a.selectAll()
                is CacheAdapter -> a.selectAll()
                is VideoCacheAdapter -> a.selectAll()
            }
        }
        // Kept so that updateAkeyToDelete can show the chosen count on it.
        delete = button("删除") { confirmDelete() }
        lists = list()
        show(0)
    }

    /**
     * Lists each top-level entry of the app cache directory, sorted by name, with its folder size.
     * listFiles returning null gives an empty list.
     */
    private fun caches() = (requireContext().cacheDir.listFiles() ?: arrayOf()).sortedBy { it.name }.map {
        KikiCacheInfoBean(it.name, "大小: " + SdUtil.getFormatSize(SdUtil.getFolderSize(it))).apply { path = it.path }
    }

    /**
     * Only the parent of the cache path is used, that is, the video cache folder, and every file
     * in it is listed by name.
     */
    private fun videos() = (VideoCacheHelper.getCacheFile("").parentFile?.listFiles() ?: arrayOf()).sortedBy { it.name }.map {
        VideoCacheBean().apply { title = it.name; describe = "大小: " + SdUtil.getFormatSize(it.length()); path = it.path }
    }

    /**
     * Records the tab so that a confirmed delete rebuilds the same list. Used space is total minus
     * available on the volume holding filesDir; for example, 64 GB total and 20 GB free shows 44
     * GB used.
     */
    private fun show(tab: Int) {
        this.tab = tab
        val stat = StatFs(requireContext().filesDir.path)
        val free = SdUtil.getFormatSize(stat.availableBytes)
        val used = SdUtil.getFormatSize(stat.totalBytes - stat.availableBytes)
        lists.adapter = when (tab) {
            0 -> {
                // The adapter takes whatever packages holds once initSonPackageData returns, and
                // initPackList is the only place that sets it.
                DownloadManagerPresenter(this).initSonPackageData()
                DownloadAdapter(requireContext(), packages, this).also { it.usedSize = used; it.freeSize = free }
            }
            1 -> CacheAdapter(requireContext(), caches(), this).also { it.usedSize = used; it.freeSize = free }
            else -> VideoCacheAdapter(requireContext(), videos(), this).also { it.usedSpace = used; it.freeSpace = free }
        }
        // Resets the delete label to the new list's selection.
        updateAkeyToDelete()
    }

    override fun initPackSize(size: String) {
    }

    override fun initPackList(list: ArrayList<SonPackageBean>) {
        packages = list
    }

    /** The files of each chosen item, by list. */
    private fun chosen(): List<List<File>> = when (val a = lists.adapter) {
        is DownloadAdapter -> a.packages.filter { it.isChecked }.map { p ->
            (p.subpkgPath.split("|") + p.subsoundPath.split("|")).filter { it.isNotEmpty() }.map { File(it) }
        }
        is CacheAdapter -> a.list.filter { it.isChecked }.map { listOf(File(it.path)) }
        is VideoCacheAdapter -> a.items.filter { it.isChecked }.map { listOf(File(it.path)) }
        else -> emptyList()
    }

    /**
     * Also handed to each adapter as its DownloadManagerInterface. For example, 3 chosen items
     * shows "删除(3)", and none shows the plain label.
     */
    override fun updateAkeyToDelete() {
        val n = chosen().size
        delete.text = if (n > 0) "删除($n)" else "删除"
    }

    private fun confirmDelete() {
        val chosen = chosen()
        if (chosen.isEmpty()) {
            // Declared lateinit so that the listener passed to the constructor can dismiss the
            // dialog it belongs to.
            lateinit var warning: WarningDialog
            warning = WarningDialog(requireContext(), "请先选择要删除的内容", false, "知道了", View.OnClickListener { warning.dismiss() })
            return warning.show()
        }
        // Sums getFolderSize over every file of every chosen item, while the dialog's count is per
        // item, not per file.
        val size = SdUtil.getFormatSize(chosen.flatten().sumOf { SdUtil.getFolderSize(it) })
        DownloadManagerDialog(requireContext(), chosen.size.toString(), size).apply {
            confirmListener = View.OnClickListener {
                // Deletes each file or folder recursively, then show(tab) lists whatever is still
                // on disk.
                chosen.flatten().forEach { it.deleteRecursively() }
                show(tab)
            }
        }.show()
    }
}

/** Settings: sleep time, updates, eye care, the baby's grade, alarm videos, SD card, contact, leaving; one row each. */
class SettingsPage : PcPage() {
    /**
     * Wraps the root that PcPage builds in a ScrollView, so the rows can scroll.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(requireContext()).apply { addView(super.onCreateView(inflater, container, savedInstanceState)) }

    override fun build(context: Context) {
        // A vertical bar stacks the buttons, so each one becomes a row.
        bar.orientation = LinearLayout.VERTICAL
        // The choices are 40..46 half-hours: it/2 gives the hour and it%2*30 the minutes, so 40 is
        // 20:00, 41 is 20:30, and 46 is 23:00, seven in all.
        button("睡觉时间：" + RestTimeHelper.getSleepTime()) { row ->
            val times = (40..46).map { String.format("%02d:%02d", it / 2, it % 2 * 30) }
            // The popup's y is the row's screen top plus its height, just below the row.
            val location = IntArray(2).also { row.getLocationOnScreen(it) }
            TimeSelectPopupWindow(context, times, location[1] + row.height, RestTimeHelper.getSleepTime()).apply {
                setSelectTimeListener(object : SelectTimeInterface {
                    override fun selectTime(values: String) {
                        RestTimeHelper.setSleepTime(values)
                        row.text = "睡觉时间：$values"
                        dismiss()
                    }
                })
            }.showAsDropDown(row)
        }
        button("检查更新") {
            BBUpdateSystem.fetchUpdateInfo { if (BBUpdateSystem.hasUpdate()) UpdateVersionDialog(context).show() else ToastUtil.showToastShort("已是最新版本") }
        }
        // Toggles the companion flag first, so the manager call and the label both follow the new
        // state.
        button("护眼模式：" + if (eyeCare) "开" else "关") { row ->
            eyeCare = !eyeCare
            if (eyeCare) EyeCareModelManager.showEyeCare("1") else EyeCareModelManager.hideEyeCare()
            row.text = "护眼模式：" + if (eyeCare) "开" else "关"
        }
        button("宝宝年级") { BabyGradeDialog(context).show() }
        button("宝宝闹钟视频") {
            if (VideoZipHelper.shouldPromptDownload()) VideoZipHelper.checkNetworkAndDownload(context, null) else ToastUtil.showToastShort("闹钟视频无需下载")
        }
        // The label rereads AccountHelper.writeSDCard after setWriteSdCard, so it shows whatever
        // value was stored.
        button("写入SD卡：" + if (AccountHelper.writeSDCard) "开" else "关") { row ->
            WriteSdCardManager.setWriteSdCard(!AccountHelper.writeSDCard)
            row.text = "写入SD卡：" + if (AccountHelper.writeSDCard) "开" else "关"
        }
        button("全部应用更新") { UpdateAllDialog(context, listOf(AppInfoBean(ApkUtil.getAppName(), App.get().packName))).show() }
        // The dialog opens only after the contacts load successfully, or at once when they are
        // already loaded. A failed load shows nothing.
        button("联系我们") { ContactManager.requestContacts(View.OnClickListener { ContactDialog(context, ContactManager.contacts).show() }) }
        button("退出家长中心") {
            ExitDialog(context, object : NetTipInterface {
                override fun cancel() {}

                override fun confirm() = requireActivity().finish()
            }).show()
        }
    }

    /**
     * eyeCare lives in the companion, so it outlasts page recreation and starts false in each new
     * process.
     */
    companion object {
        /** Whether the eye-care cover is on over the game. */
        private var eyeCare = false
    }
}
