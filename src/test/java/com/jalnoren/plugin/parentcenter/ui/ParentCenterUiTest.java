package com.jalnoren.plugin.parentcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.parentcenter.adapter.CourseCardAdapter;
import com.jalnoren.plugin.parentcenter.adapter.LearngingLogAdapter;
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean;
import com.jalnoren.plugin.parentcenter.bean.LogBean;
import com.jalnoren.plugin.parentcenter.dialog.AbilityIntroduceDialog;
import com.jalnoren.plugin.parentcenter.dialog.LearningLogHelpDialog;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.file.AppGameTotalTimeFile;
import com.jalnoren.plugin.parentcenter.file.CourseRoomDataFile;
import com.jalnoren.plugin.parentcenter.file.LogFile;
import com.jalnoren.plugin.parentcenter.file.ParentsMailFile;
import com.jalnoren.plugin.parentcenter.manager.FifoDialogManager;
import com.jalnoren.plugin.parentcenter.ui.activity.WebViewActivity;
import com.jalnoren.plugin.rest.bean.ParentCenterBean;
import com.jalnoren.plugin.verify.VerifyActivity;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.standin.AccountEndpoints;
import com.jalnoren.standin.AdEndpoints;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.core.AccountHelper;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Every test runs on a landscape screen 640dp wide and 360dp high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ParentCenterUiTest {
    /** The app past consent, the parent center opened on a page and tab as the app opens it. */
    static AppDriver start() {
        // Logs out a user that an earlier test left logged in, so each test starts logged out.
        if (com.ralbetec.jalnoren.account.base.Account.isLogin()) com.ralbetec.jalnoren.account.base.Account.removeUserData();
        com.jalnoren.standin.ParentCenterEndpoints.DELIVERED.clear();
        // Launches with no extras, accepts the consent screens, then lets 5000 ms of main-looper
        // time pass so the launch flow's timed steps run before the test goes on.
        return AppDriver.launch(null).accept().advance(5000);
    }

    /**
     * Passes the two indexes through a ParentCenterBean to ParentCenterPao.showParentCenter, then
     * lets 1000 ms pass so the parent center is on screen before the caller looks.
     */
    static AppDriver open(int homeMenu, int tabMenu) {
        AppDriver app = start();
        ParentCenterBean bean = new ParentCenterBean();
        bean.setHomeMenu(homeMenu);
        bean.setTabMenu(tabMenu);
        ParentCenterPao.showParentCenter(bean);
        return app.advance(1000);
    }

    /**
     * Polls up to 100 times, letting 100 ms pass each time, so the condition gets up to 10 s of
     * looper time; if it is still false, the assertion fails with the screen dump as its message.
     */
    static void until(AppDriver app, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) app.advance(100);
        assertTrue(app.screen(), condition.getAsBoolean());
    }

    static void login(AppDriver app, String phone) {
        LoginRepository.INSTANCE.sendCode(phone).subscribe(s -> { }, e -> { });
        until(app, () -> AccountEndpoints.CODES.get(phone) != null);
        LoginRepository.INSTANCE.smsLogin(phone, AccountEndpoints.CODES.get(phone)).subscribe(s -> { }, e -> { });
        until(app, () -> com.ralbetec.jalnoren.account.base.Account.isLogin());
    }

    @Test
    public void accountPageShowsTheLoginBoxContactsAndMail() throws Exception {
        AppDriver app = open(0, 0);
        // Waits because the contacts row only appears once the page's data has loaded.
        until(app, () -> app.screen().contains("家长交流群"));
        // find throws if no visible view is named tv_login, so this line acts as the assertion.
        app.find("tv_login");
        app.tap("lin_qqgroup");
        // Thread.sleep passes wall-clock time, which advance and idle do not move.
        Thread.sleep(600);
        app.tap("rel_mail");
        assertTrue(app.screen().contains("欢迎使用家长中心"));
    }

    @Test
    public void accountManagementClosesWhenNotLoggedIn() {
        AppDriver app = open(7, 0);
        // screen() writes ids as "#name", so this checks that no visible view has the id
        // tv_set_pwd.
        assertFalse(app.screen().contains("#tv_set_pwd"));
    }

    @Test
    public void mailOpensItsPageAndIsMarkedRead() {
        AppDriver app = open(3, 0);
        until(app, () -> app.screen().contains("欢迎使用家长中心"));
        app.tap("tv_message");
        assertEquals(WebViewActivity.class, app.top().getClass());
        // After the tap, the first mail stored in ParentsMailFile is marked as read.
        assertTrue(ParentsMailFile.INSTANCE.getParentsMail().get(0).isHaveRead());
    }

    @Test
    public void aPostKeepsItsPageWhenTheParentCenterIsRecreated() {
        AppDriver app = open(0, 0);
        // Asks the parent center over RxBus to load the post fragment with this url; screen()
        // shows a web view with no page data as "[web] " followed by its url.
        com.jalnoren.utils.RxBus.get().post("LOAD_FRAGMENT_FRAGMENT", new com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean("POSTINFO_FRAGMENT",
                new com.jalnoren.plugin.parentcenter.bean.PostInfoBean("", "http://example.org/post", "", "")));
        assertTrue(app.idle().screen().contains("[web] http://example.org/post"));
        // Recreating the activity must bring back the same post page, not the default one.
        app.top().recreate();
        assertTrue(app.idle().screen(), app.screen().contains("[web] http://example.org/post"));
    }

    @Test
    public void contactDialogOpensTheWechatDialogWhichNeedsWechat() {
        AppDriver app = open(6, 0);
        app.tap("联系我们");
        until(app, () -> app.screen().contains("示例乐园公众号"));
        // Robolectric has no WeChat installed, so the jump shows the install toast.
        app.tap("lin_wechat").tap("跳转微信");
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void learningLogListsTheLogWithItsDialogs() {
        AppDriver app = start();
        // One log entry is written before the parent center opens, so the log dialog has content
        // to show.
        LogFile.INSTANCE.addLog(0, "示例游戏");
        ParentCenterPao.showParentCenter(null);
        app.advance(1000).tap("学习报告");
        assertTrue(app.screen().contains("登录后查看宝宝的学习报告"));
        app.tap("lay_dialog");
        assertTrue(app.screen().contains("打开了《示例游戏》"));
        app.tap("使用日志");
        assertTrue(app.screen().contains("您暂时还没有使用日志喔~"));
    }

    @Test
    public void courseRoomShowsTheServersUnitsOfTheChosenAgeAndTheGoalOfAUnitPlayedLong() {
        AppDriver app = start();
        // Sets the start time 5,500,000 ms back (91 min 40 s), so the recorded game time counts as
        // a long play.
        AppGameTotalTimeFile.INSTANCE.setStartTimeMillis(System.currentTimeMillis() - 5_500_000L);
        AppGameTotalTimeFile.INSTANCE.recordGameTime();
        ParentCenterPao.showParentCenter(null);
        app.advance(1000).tap("课程").advance(1000);
        assertTrue(app.screen().contains("3个单元"));
        View card = (View) app.find("lin_educational_objective").getParent();
        ViewGroup goals = card.findViewById(R.id.lin_educational_objective);
        // The goals panel must end inside the card's width, and its first child must start to the
        // right of the lay view.
        assertTrue(goals.getRight() <= card.getWidth() && goals.getLeft() + goals.getChildAt(0).getLeft() >= card.findViewById(R.id.lay).getRight());
        app.tap("认识身体");
        assertTrue(app.screen().contains("【认识身体】"));
        app.tap("能力说明");
        assertTrue(app.screen().contains("能力说明"));
        // Closes the ability dialog, then picks another age, which asks for confirmation.
        app.tap("tv_ok").tap("2-3岁");
        assertTrue(app.screen().contains("是否进入该阶段学习!"));
        // After the answer and 1000 ms, the course list must show the unit named in the assertion.
        app.tap("tv_no").advance(1000);
        assertTrue(app.screen().contains("四季变化"));
    }

    @Test
    public void aRecycledCourseCardTakesTheFoldStateOfItsNewPlace() {
        AppDriver app = start();
        List<CourseRoomBean> rooms = new ArrayList<>();
        for (int i = 0; i < 10; i++) rooms.add(new CourseRoomBean());
        // Ten rooms with age_text cycling 1,2,3,4,5,1,2,...
        for (int i = 0; i < 10; i++) rooms.get(i).setAge_text(String.valueOf(i % 5 + 1));
        CourseRoomDataFile.INSTANCE.saveCourseRoomList(rooms);
        ParentCenterPao.showParentCenter(null);
        app.advance(1000).tap("课程").advance(1000);
        View view = app.find("lin_educational_objective");
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        RecyclerView cards = (RecyclerView) view.getParent();
        // Scrolls 40 steps of 50 px to the right and then 40 back. After each step, every bound
        // card holding a CardUnfoldListener tag must be expanded only at adapter position 1, so a
        // recycled holder must take the fold state of its new position.
        for (int dx : new int[] {50, -50}) {
            for (int step = 0; step < 40; step++) {
                cards.scrollBy(dx, 0);
                app.idle();
                for (int i = 0; i < cards.getChildCount(); i++) {
                    RecyclerView.ViewHolder card = cards.getChildViewHolder(cards.getChildAt(i));
                    if (card.itemView.getTag() instanceof CourseCardAdapter.CardUnfoldListener) {
                        assertEquals(card.getAdapterPosition() == 1, ((CourseCardAdapter.CardUnfoldListener) card.itemView.getTag()).isExpanded());
                    }
                }
            }
        }
    }

    @Test
    public void logDateHeadsTheFirstRowOfItsDayWhicheverRowIsBoundFirst() {
        AppDriver app = start();
        long now = System.currentTimeMillis();
        // Two log entries share the same timestamp, so they fall on the same day.
        LearngingLogAdapter adapter = new LearngingLogAdapter(app.top(), java.util.Arrays.asList(new LogBean(0, now, "甲"), new LogBean(1, now, "乙")));
        RecyclerView list = new RecyclerView(app.top());
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(app.top()));
        // Binds position 1 before position 0, so the date rule cannot depend on the order of
        // binding.
        RecyclerView.ViewHolder second = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(second, 1);
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(first, 0);
        // Only the first row of the day shows the date; the second row hides its own date view.
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.tv_log_og_date).getVisibility());
        assertEquals(View.GONE, second.itemView.findViewById(R.id.tv_log_cg_date).getVisibility());
    }

    @Test
    public void downloadManagerDeletesTheChosenPackage() throws Exception {
        AppDriver app = start();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sub/animals");
        dir.mkdirs();
        // A 2048-byte file, which the delete prompt is expected to report as 2K.
        Files.write(new File(dir, "a.bin").toPath(), new byte[2048]);
        // The saved package list names one package whose subpkgPath is the directory made above.
        SpUtil.putString("child_package_list", "[{\"name\":\"动物园\",\"iconPath\":\"\",\"subpkgPath\":\"" + dir.getPath()
                + "\",\"subsoundPath\":\"\",\"timestamp\":\"1700000000\",\"isOpen\":\"0\"}]");
        ParentCenterPao.showParentCenter(null);
        app.advance(1000).tap("下载管理");
        assertTrue(app.screen().contains("动物园"));
        app.tap("删除");
        // Pressing delete with nothing selected shows the selection prompt.
        assertTrue(app.screen().contains("请先选择要删除的内容"));
        app.tap("知道了").tap("全选").tap("删除(1)");
        assertTrue(app.screen().contains("您一共选中了1个内容，总计2K"));
        app.tap("tv_confirm");
        // Confirming removes the package directory together with its file.
        assertFalse(dir.exists());
    }

    @Test
    public void updateAllOpensTheMarketLinkAfterTheNetworkTip() {
        AppDriver app = open(6, 0);
        app.tap("全部应用更新").tap("tv_update").tap("继续");
        // A market intent has no class the driver can load, so AppDriver puts it in external; the
        // test waits until it appears there.
        until(app, () -> app.external.stream().anyMatch(i -> "market://details?id=com.ralbetec.jalnoren".equals(i.getDataString())));
    }

    @Test
    public void checkUpdateAsksTheUpdateServer() {
        AppDriver app = open(6, 0);
        app.tap("检查更新");
        until(app, () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        com.jalnoren.standin.MiscEndpoints.updateVersion = 99;
        app.tap("检查更新");
        until(app, () -> app.screen().contains("发现新版本"));
        com.jalnoren.standin.MiscEndpoints.updateVersion = 0;
        assertFalse(app.advance(3000).top() instanceof com.jalnoren.plugin.babybusupdate.activity.UpdateActivity);
    }

    @Test
    public void sdCardRowShowsAndSwitchesTheAccountsState() {
        // Mounted external storage makes the SD card row available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver app = open(6, 0);
        app.tap("写入SD卡：开");
        // Tapping the row while it reads on turns the account's write-to-SD setting off, and the
        // label then reads off.
        assertFalse(AccountHelper.INSTANCE.getWriteSDCard());
        app.find("写入SD卡：关");
    }

    @Test
    public void backAsksBeforeLeavingTheParentCenter() {
        AppDriver app = open(0, 0);
        app.back();
        assertTrue(app.screen().contains("确定退出家长中心吗?"));
        app.tap("tv_confirm");
        assertFalse(app.top() instanceof com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity);
    }

    @Test
    public void helpAnswerOpensTheParentsCheckForAccountCancelling() {
        AppDriver app = open(4, 0);
        login(app, "13900000088");
        // Clicks the first help group through its ExpandableListView so the group expands and its
        // answer shows.
        android.view.View group = app.find("rl_item");
        ((android.widget.ExpandableListView) group.getParent()).performItemClick(group, 0, 0);
        app.idle();
        TextView answer = (TextView) app.find("tv_context");
        ((Spanned) answer.getText()).getSpans(0, answer.length(), ClickableSpan.class)[0].onClick(answer);
        app.idle();
        assertEquals(VerifyActivity.class, app.top().getClass());
        // Splits the question on spaces, ×, = and ?; for example "3 × 4 = ?" gives ["3","4"].
        String[] q = ((TextView) app.find("message")).getText().toString().split("[ ×=?]+");
        // A wrong answer keeps VerifyActivity on top, so the question is read again before the
        // correct answer is given.
        app.type("input", "1").tap("确定");
        assertEquals(VerifyActivity.class, app.top().getClass());
        q = ((TextView) app.find("message")).getText().toString().split("[ ×=?]+");
        // The product of the two numbers read, for example 12 for 3 × 4, closes VerifyActivity.
        app.type("input", String.valueOf(Integer.parseInt(q[0]) * Integer.parseInt(q[1]))).tap("确定");
        assertFalse(app.top() instanceof VerifyActivity);
    }

    @Test
    public void feedbackTypeAndSleepTimeArePicked() {
        AppDriver app = open(4, 1);
        app.tap("遇到问题");
        assertTrue(app.screen().contains("反馈类型：遇到问题"));
        // The sleep row's label holds the current sleep time, so the tap key is built from it.
        app.tap("设置").tap("睡觉时间：" + com.jalnoren.managers.RestTimeHelper.INSTANCE.getSleepTime());
        // The time list is a popup, which windows() does not include, so the test takes it from
        // the shadow application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView times = (RecyclerView) popup.getContentView();
        // The popup content is measured and laid out by hand so RecyclerView creates holders to
        // click.
        times.measure(0, 0);
        times.layout(0, 0, 300, 600);
        // Clicks the item at position 2, which must set the sleep time to 21:00.
        times.findViewHolderForAdapterPosition(2).itemView.performClick();
        app.idle();
        assertEquals("21:00", com.jalnoren.managers.RestTimeHelper.INSTANCE.getSleepTime());
        assertTrue(app.screen().contains("睡觉时间：21:00"));
    }

    @Test
    public void dialogQueueShowsOneAtATimeAndTellsOnceWhenEmpty() {
        AppDriver app = open(0, 0);
        // A one-element array so the lambda can count how many times the listener is called.
        int[] empty = {0};
        FifoDialogManager.INSTANCE.setQueueEmptyListener(() -> empty[0]++);
        FifoDialogManager.INSTANCE.showDialog(new LearningLogHelpDialog(app.top()), null);
        FifoDialogManager.INSTANCE.showDialog(new AbilityIntroduceDialog(app.top()), null);
        app.idle();
        // Only the first dialog shows while it is open; the second waits in the queue.
        assertFalse(app.screen().contains("能力值根据"));
        app.tap("tv_know");
        assertTrue(app.screen().contains("能力值根据"));
        app.tap("tv_ok");
        // The listener must run once, after both dialogs are closed.
        assertEquals(1, empty[0]);
    }

    @Test
    public void welcomeInsertVideoOpensItsCoverPlaysAndOffersAReplay() {
        // Turns ad 1 into a self-ad video of 75 s, which the cover shows as 01:15.
        AdEndpoints.config = AdEndpoints.DEFAULT.replace("\"adID\":\"1\",", "\"adID\":\"v1\",\"adType\":\"selfad\",\"showMark\":\"1\","
                + "\"video\":\"https://video.kidsapp.example/ad.mp4\",\"videoTime\":\"75\",\"updateTime\":\"1700000000\",");
        AppDriver app = AppDriver.launch(null).accept();
        until(app, () -> app.screen().contains("adIv"));
        // Restores the ad config once the cover is shown, so later tests get the default.
        AdEndpoints.config = AdEndpoints.DEFAULT;
        app.tap("adIv");
        assertTrue(app.screen(), app.screen().contains("01:15") && app.screen().contains("广告"));
        app.tap("iv_img");
        // A continue prompt may or may not appear before playback; it is tapped only when shown.
        if (app.screen().contains("继续播放")) app.tap("tv_continue");
        // The player is the first child of the content view of the top activity.
        VideoView video = (VideoView) ((android.view.ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://video.kidsapp.example/ad.mp4", shadowOf(video).getVideoURIString());
        // Fires playback completion by hand, which must bring up the replay option.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        app.idle();
        assertTrue(app.screen(), app.screen().contains("重播"));
    }
}
