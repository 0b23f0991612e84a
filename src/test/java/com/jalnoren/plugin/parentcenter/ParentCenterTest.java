/*
 * Runs the parent center plugin under Robolectric in a 640x360 landscape configuration, with its
 * package instrumented. started() signs out both account kinds and clears the endpoint report and
 * delivery lists before launching, so each test begins logged out. login() drives the SMS
 * repositories, and until() polls fake time for a condition. Tests then call the plugin's files
 * and managers directly, or open the settings page and tap through it. Results are read back from
 * key chains, shared preferences, logged analytics and the calls recorded on the Lua bridge.
 */
package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalnoren.managers.RestTimeHelper;
import com.jalnoren.plugin.parentcenter.bean.AppBean;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.plugin.parentcenter.common.AppConstants;
import com.jalnoren.plugin.parentcenter.common.UmengAnalysisHelper;
import com.jalnoren.plugin.parentcenter.common.VideoZipHelper;
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment;
import com.ralbetec.jalnoren.account.core.AccountHelper;
import org.robolectric.shadows.ShadowLog;
import com.jalnoren.plugin.parentcenter.file.BaseFile;
import com.jalnoren.plugin.parentcenter.file.DisciplineFile;
import com.jalnoren.plugin.parentcenter.file.ParentsMailFile;
import com.jalnoren.plugin.parentcenter.manager.PurchaseManager;
import com.jalnoren.plugin.parentcenter.manager.QuantitativeTableManager;
import com.jalnoren.app.App;
import com.jalnoren.utils.PCKeyChainUtils;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.parentcenter.bean.AppGameTotalTimeBean;
import com.jalnoren.plugin.parentcenter.bean.CourseBean;
import com.jalnoren.plugin.parentcenter.bean.LogBean;
import com.jalnoren.plugin.parentcenter.bean.QuantitativeTableBean;
import com.jalnoren.plugin.parentcenter.dialog.UpdateVersionDialog;
import com.jalnoren.plugin.parentcenter.file.AppGameTotalTimeFile;
import com.jalnoren.plugin.parentcenter.file.CacheFile;
import com.jalnoren.plugin.parentcenter.file.CourseRoomDataFile;
import com.jalnoren.plugin.parentcenter.file.GameTimeFile;
import com.jalnoren.plugin.parentcenter.file.LogFile;
import com.jalnoren.plugin.parentcenter.file.OtherScoreFile;
import com.jalnoren.plugin.parentcenter.manager.BabyLessonManager;
import com.jalnoren.plugin.parentcenter.manager.CourseRoomManager;
import com.jalnoren.plugin.parentcenter.manager.CourseRoomResourcesManager;
import com.jalnoren.plugin.parentcenter.util.CheckUtils;
import com.jalnoren.plugin.parentcenter.util.FileUtils;
import com.jalnoren.plugin.parentcenter.util.EncryptionKeyChainUtil;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.AppDriver;

import com.jalnoren.managers.LoginManager;
import com.jalnoren.managers.LyManager;
import com.jalnoren.standin.AccountEndpoints;
import com.jalnoren.standin.ParentCenterEndpoints;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.core.repository.LoginRepository;
import com.ralbetec.jalnoren.account.core.repository.lianyong.LyLoginRepository;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", instrumentedPackages = "com.jalnoren.plugin.parentcenter")
public class ParentCenterTest {
    static AppDriver started() {
        // Both the main account and the LY account are signed out, so every test starts logged out
        // whatever an earlier test left.
        if (Account.isLogin()) Account.removeUserData();
        if (LyManager.isLogin()) LyManager.loginOut();
        ParentCenterEndpoints.REPORTS.clear();
        ParentCenterEndpoints.DELIVERED.clear();
        // Five seconds of fake time lets the startup requests finish before the test body runs.
        return AppDriver.launch(null).accept().advance(5000);
    }

    static void until(AppDriver app, BooleanSupplier condition) {
        // Polls up to 100 times at 100 ms, about 10 s of fake time, then asserts, so a condition
        // that never holds fails the test instead of hanging it.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) app.advance(100);
        assertTrue(condition.getAsBoolean());
    }

    /** Signs in with an SMS code, as the login dialog does (LY: the LY account). */
    static void login(AppDriver app, String phone, boolean ly) {
        // Any old code for this phone is removed first, so the wait below only succeeds on the
        // code issued for this request.
        AccountEndpoints.CODES.remove(phone);
        (ly ? LyLoginRepository.INSTANCE.sendCode(phone) : LoginRepository.INSTANCE.sendCode(phone)).subscribe(s -> { }, e -> { });
        // Errors from the send and login calls are swallowed, so a failed login shows up only when
        // the wait for isLogin times out.
        until(app, () -> AccountEndpoints.CODES.get(phone) != null);
        String code = AccountEndpoints.CODES.get(phone);
        (ly ? LyLoginRepository.INSTANCE.smsLogin(phone, code) : LoginRepository.INSTANCE.smsLogin(phone, code)).subscribe(s -> { }, e -> { });
        // Waits on the manager that matches the account kind, LyManager for LY and LoginManager
        // otherwise.
        until(app, () -> ly ? LyManager.isLogin() : LoginManager.isLogin());
    }

    /** The parent center's settings page, as a parent opens it. */
    static AppDriver settings(AppDriver app) {
        ParentCenterPao.showParentCenter(null);
        // One second lets the parent center open before its settings tab is tapped.
        return app.advance(1000).tap("设置");
    }

    static String lastGameCall(String callback) {
        List<String> calls = Cocos2dxLuaJavaBridge.CALLS;
        // Scans from the newest call backwards, so the latest call containing the callback name
        // wins; returns an empty string when none does.
        for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i).contains(callback)) return calls.get(i);
        return "";
    }

    /**
     * Takes a TypeToken so that generic targets such as List<CourseBean> keep their element type,
     * which a plain Class would lose to erasure.
     */
    static <T> T json(String json, TypeToken<T> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    public void courseRoomCountsTheCoursesPlayedOverNinetyMinutes() {
        started();
        List<CourseBean> courses = json("[{\"knowledge_name\":\"认识身体\",\"app_list\":[{\"app_key\":\"a\"},{\"app_key\":\"b\"}]},"
                + "{\"knowledge_name\":\"四季\",\"app_list\":[{\"app_key\":\"c\"}]}]", new TypeToken<List<CourseBean>>() { });
        CourseRoomDataFile.INSTANCE.addCourses("3", courses);
        Map<String, AppGameTotalTimeBean> times = json("{\"a\":{\"gameTime\":3000},\"b\":{\"gameTime\":2500},\"c\":{\"gameTime\":5000}}",
                new TypeToken<Map<String, AppGameTotalTimeBean>>() { });
        AppGameTotalTimeFile.INSTANCE.saveTotalTimeCache(new LinkedHashMap<>(times));
        // gameTime is in seconds (120 s of play records 120 elsewhere in this file). Ninety
        // minutes is 5400 s: course "认识身体" has 3000 + 2500 = 5500, over the limit, and "四季" has
        // 5000, under it, so age 3 counts 1. Age 4 has no courses and counts 0.
        assertEquals(1, CourseRoomManager.INSTANCE.countOverTimeCourses("3"));
        assertEquals(0, CourseRoomManager.INSTANCE.countOverTimeCourses("4"));
        // A course click is recorded with id, name and age, and is then read back both as the last
        // click and as the last course learned for age 3.
        CourseRoomDataFile.INSTANCE.recordCourseClick("101", "认识身体", "3");
        assertEquals("认识身体", CourseRoomDataFile.INSTANCE.getLastClickCourse().getName());
        assertEquals("101", CourseRoomDataFile.INSTANCE.getLastLearningCourse("3").getId());
        assertEquals(5, CourseRoomResourcesManager.INSTANCE.getEducationGoals().size());
        assertEquals("3-4岁", BabyLessonManager.INSTANCE.getAgeLabel("3"));
    }

    @Test
    public void updatePromptHandsTheServersApkLinkToTheMarketAndKeepsTheTime() {
        AppDriver app = started();
        new UpdateVersionDialog(app.top()).show();
        app.idle();
        // Showing the dialog must store the time it appeared under DATA_UPDATE_APP_TIME.
        assertTrue(SpUtil.getLong("DATA_UPDATE_APP_TIME", 0) > 0);
        int before = app.external.size();
        app.tap("tv_confirm").tap("继续");
        // Idles up to 50 times until a new external intent appears, because the market link
        // arrives asynchronously after the taps.
        for (int i = 0; i < 50 && app.external.size() == before; i++) {
            app.idle();
        }
        Intent market = app.external.get(app.external.size() - 1);
        assertEquals("market://details?id=com.ralbetec.jalnoren", market.getDataString());
    }

    @Test
    public void filesAndHelpersKeepTheirState() {
        AppDriver app = started();
        QuantitativeTableBean table = new QuantitativeTableBean();
        table.setCount(4);
        List<QuantitativeTableBean> tables = new ArrayList<>();
        tables.add(table);
        CacheFile.INSTANCE.saveQuantitativeTable(tables);
        assertEquals(4, CacheFile.INSTANCE.getQuantitativeTable().get(0).getCount());
        // 501 logs are added: the file must keep no more than 401 of them, with the newest, "log
        // 500", still last.
        for (int i = 0; i < 501; i++) {
            LogFile.INSTANCE.addLog(2, "log " + i);
        }
        assertTrue(LogFile.INSTANCE.getLogs().size() <= 401);
        assertEquals("log 500", lastLog().getLogMessage());
        OtherScoreFile.INSTANCE.addOtherScore("画画", 90);
        // Clearing the in-memory list with null must not lose the saved score, so loading reads
        // the 90 back as the entry's time.
        OtherScoreFile.INSTANCE.setOtherScores(null);
        assertEquals(90, OtherScoreFile.INSTANCE.loadOtherScores().get(0).getTime());
        EncryptionKeyChainUtil.INSTANCE.putString("0001", "birthday", "20200101");
        assertEquals("20200101", EncryptionKeyChainUtil.INSTANCE.getString(true, "0001", "birthday"));
        // Ten digits do not pass the phone check, while eight characters mixing letters and digits
        // pass the password check.
        assertFalse(CheckUtils.Companion.checkPhone("1380013800"));
        assertTrue(CheckUtils.Companion.checkPassword("abc12345"));
        login(app, "13900000075", false);
        // The switch reads "关" before the tap; turning it on must set both the plugin constant and
        // the account helper's flag.
        settings(app).tap("写入SD卡：关");
        assertTrue(AppConstants.INSTANCE.getWriteSdCard() && AccountHelper.INSTANCE.getWriteSDCard());
        UmengAnalysisHelper.INSTANCE.setFirstEventSent(true);
        UmengAnalysisHelper.INSTANCE.syncSettingState();
        // With setting state 2, resetting the daily flags must clear the first-event flag and log
        // the setting event with "unlimited".
        TrafficProtectionFragment.Companion.setSettingState(2);
        UmengAnalysisHelper.INSTANCE.resetDailyFlags();
        assertFalse(UmengAnalysisHelper.INSTANCE.isFirstEventSent());
        assertTrue(ShadowLog.getLogsForTag("UmengAnalytics").stream().anyMatch(l -> l.msg.contains("dd7be4033ae3427488e7f0509a81fb73 unlimited")));
        // No baby age was given at this login, so the fallback label is expected.
        assertEquals("登录未填", UmengAnalysisHelper.INSTANCE.getLoginAgeLabel());
    }

    @Test
    public void learningTimeIsTrackedAndTheAbilityReportUploadedOnExit() {
        AppDriver app = started();
        login(app, "13900000070", false);
        // Waits until the login has fetched course info for the app's own package.
        until(app, () -> GameTimeFile.INSTANCE.getAppCourseInfo("com.ralbetec.jalnoren") != null);
        Activity main = app.top();
        PluginManager.get().onResume(main);
        // 120 s between resume and pause must appear as time 120 in the report's subject_1 and as
        // 120 in the package's total game time.
        app.advance(120_000);
        PluginManager.get().onPause(main);
        // Exiting must upload the report and empty the per-session game times.
        ParentCenterPao.exitGameEvents();
        until(app, () -> !ParentCenterEndpoints.REPORTS.isEmpty() && GameTimeFile.INSTANCE.getGameTimes().isEmpty());
        assertTrue(ParentCenterEndpoints.REPORTS.get(0).contains("\"subject_1\":{\"score\":\"54\",\"num\":\"1\",\"time\":\"120\"}"));
        assertEquals(120, AppGameTotalTimeFile.INSTANCE.getBeanByPackage("com.ralbetec.jalnoren").getGameTime());
        // Pausing must add a log of type 1, and resuming one of type 0.
        assertEquals(1, lastLog().getType());
        PluginManager.get().onResume(main);
        assertEquals(0, lastLog().getType());
    }

    @Test
    public void milestonesAndAbilityUpgradesAreKeptInOrder() {
        started();
        List<AppBean> apps = json("[{\"app_key\":\"a\"},{\"app_key\":\"b\"}]", new TypeToken<List<AppBean>>() { });
        // A milestone is created once with its two apps; the same id a second time returns null.
        assertEquals(2, QuantitativeTableManager.INSTANCE.createMilestone("101", "认识身体", "科学认知", apps).getApps().size());
        assertNull(QuantitativeTableManager.INSTANCE.createMilestone("101", "认识身体", "科学认知", apps));
        QuantitativeTableManager.INSTANCE.addMockMilestone(100);
        // The mock milestone adds a second key after "ae_101", so the milestones must keep
        // insertion order.
        List<String> keys = new ArrayList<>(DisciplineFile.INSTANCE.getMilestones().keySet());
        assertEquals(2, keys.size());
        assertEquals("ae_101", keys.get(0));
        QuantitativeTableManager.INSTANCE.logAbilityUpgrade(1);
        // Upgrading ability 1 logs a type 2 entry naming that ability.
        assertEquals(2, lastLog().getType());
        assertEquals("铛铛铛，您的宝宝[数学思维]能力升级啦！", lastLog().getLogMessage());
        // Both pairs rise, so the upgrade test depends on more than the score increasing.
        assertTrue(QuantitativeTableManager.INSTANCE.isScoreUpgraded(55, 62));
        assertFalse(QuantitativeTableManager.INSTANCE.isScoreUpgraded(65, 79));
    }

    @Test
    public void aBabysGradeStoresItsBirthday() {
        AppDriver app = started();
        login(app, "13900000072", false);
        settings(app).tap("宝宝年级").tap("tv_baby_grade3");
        Calendar threeYearsAgo = Calendar.getInstance();
        threeYearsAgo.add(Calendar.YEAR, -3);
        // Grade 3 must store a birthday three years before now, in seconds; the 60 s delta covers
        // time passing during the test.
        assertEquals(threeYearsAgo.getTimeInMillis() / 1000, Account.getBabyInfo().getBirthday(), 60);
    }

    @Test
    public void eyeCareCoversTheGameWithTheHourlyAlphaUntilHidden() {
        // UTC fixes the hour the cover's alpha depends on, so advancing five hours leads to a
        // known value.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AppDriver app = started();
        login(app, "13900000073", false);
        ViewGroup content = app.top().findViewById(android.R.id.content);
        settings(app).tap("护眼模式：关");
        // The eye-care cover is added as the last child of the content view.
        View cover = content.getChildAt(content.getChildCount() - 1);
        assertEquals(app.top().getColor(R.color.color_eyecare_model_recommended), ((ColorDrawable) cover.getBackground()).getColor());
        assertEquals(0.4f, cover.getAlpha(), 0.001);
        // After five hours the alpha changes from 0.4 to 0.3. Once switched off, the cover is
        // hidden but keeps its last alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));
        assertEquals(0.3f, cover.getAlpha(), 0.001);
        app.tap("护眼模式：开");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(0.3f, cover.getAlpha(), 0.001);
    }

    @Test
    public void alarmVideosAreDownloadedAndUnpackedWhenAnAlarmIsOn() {
        AppDriver app = started();
        // Logged out, no download prompt; once logged in with the alarm flag set, the prompt is
        // due, and after the download and unpack it clears and the brush file exists.
        assertFalse(VideoZipHelper.INSTANCE.shouldPromptDownload());
        login(app, "13900000074", false);
        PCKeyChainUtils.INSTANCE.setKeyData("PC_BabyAlarm", "1");
        assertTrue(VideoZipHelper.INSTANCE.shouldPromptDownload());
        settings(app).tap("宝宝闹钟视频").tap("继续");
        until(app, () -> !VideoZipHelper.INSTANCE.shouldPromptDownload());
        assertTrue(new File(VideoZipHelper.INSTANCE.getBrushPath()).isFile());
    }

    @Test
    public void aFileReadWhileAnotherProcessWritesItKeepsItsKeysOnTheNextWrite() throws Exception {
        started();
        File file = new File(FileUtils.INSTANCE.getBasePath(), "shared.b");
        file.getParentFile().mkdirs();
        // The file starts empty and the store reads nothing. Content is then written to it behind
        // the store's back, and the next putString must keep key a from disk instead of writing
        // only b.
        java.nio.file.Files.write(file.toPath(), new byte[0]);
        BaseFile store = new BaseFile("shared.b");
        assertEquals("", store.getString("a", ""));
        java.nio.file.Files.write(file.toPath(), "{\"a\":\"1\"}".getBytes());
        store.putString("b", "2");
        assertEquals("1", new BaseFile("shared.b").getString("a", ""));
        assertEquals("2", new BaseFile("shared.b").getString("b", ""));
    }

    @Test
    public void gameTimeIsAddedToWhatAnotherWriterRecordedSinceTheLastRead() {
        AppDriver app = started();
        // The bean is loaded once so the store has read the file. The write through a second
        // BaseFile, with a modification time set 2 s ahead, marks the file as changed since that
        // read, so recording must add to the 100 stored there.
        AppGameTotalTimeFile.INSTANCE.getBeanByPackage("com.ralbetec.jalnoren");
        new BaseFile("gtt.b").putString("DATA_TOTAL_GAMETIMES", "{\"com.ralbetec.jalnoren\":{\"packageName\":\"com.ralbetec.jalnoren\",\"gameTime\":100}}");
        new File(FileUtils.INSTANCE.getBasePath(), "gtt.b").setLastModified(System.currentTimeMillis() + 2000);
        // Multiplier 1 makes 30 s of fake time count as 30, giving 100 + 30 = 130.
        AppGameTotalTimeFile.INSTANCE.setTimeMultiplier(1);
        AppGameTotalTimeFile.INSTANCE.startGameTimer();
        app.advance(30_000);
        AppGameTotalTimeFile.INSTANCE.recordGameTime();
        assertEquals(130, AppGameTotalTimeFile.INSTANCE.getBeanByPackage("com.ralbetec.jalnoren").getGameTime());
    }

    @Test
    public void defaultRestTimesFromTheServerAreKeptWhenValid() {
        String served = ParentCenterEndpoints.restTime;
        // sleep_time "25:00" is not a valid clock time, so only it must be dropped, while use time
        // and wake time are kept; the served value is restored right after launch.
        ParentCenterEndpoints.restTime = "{\"every_use_time\":\"40\",\"every_rest_time\":\"15\",\"sleep_time\":\"25:00\",\"getup_time\":\"07:30\"}";
        AppDriver app = started();
        ParentCenterEndpoints.restTime = served;
        until(app, () -> "07:30".equals(PCKeyChainUtils.INSTANCE.getValues("DEFAULT_WAKETIME_KEY")));
        assertEquals("40", PCKeyChainUtils.INSTANCE.getValues("DEFAULT_USE_TIME_KEY"));
        assertEquals("", PCKeyChainUtils.INSTANCE.getValues("DEFAULT_SLEEPTIME_KEY"));
        assertEquals("07:30", RestTimeHelper.INSTANCE.getWakeUpTime());
    }

    @Test
    public void parentsMailIsFetchedOnceKeptWithItsReadStateAndShownByUserType() {
        String devMail = "{\"id\":\"m2\",\"title\":\"开发者通知\",\"open_type\":\"4\",\"userType\":1,\"start_time\":1700000100}";
        // The developer mail is served only for the first launch; its userType 1 hides it until
        // USER_TYPE marks a developer, which raises the visible count from 1 to 2.
        ParentCenterEndpoints.MAILS.add(devMail);
        AppDriver app = started();
        ParentCenterEndpoints.MAILS.remove(devMail);
        until(app, () -> SpUtil.getBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", false));
        assertEquals(1, ParentsMailFile.INSTANCE.getParentsMail().size());
        SpUtil.putString("USER_TYPE", "{\"devUserType\":\"1\"}");
        List<MailBean> mails = ParentsMailFile.INSTANCE.getParentsMail();
        assertEquals(2, mails.size());
        mails.get(0).setHaveRead(true);
        // The read flag set on the first mail must survive saving and reloading.
        ParentsMailFile.INSTANCE.saveParentsMail(mails);
        assertTrue(ParentsMailFile.INSTANCE.getParentsMail().get(0).isHaveRead());
        String newMail = devMail.replace("m2", "m3");
        ParentCenterEndpoints.MAILS.add(newMail);
        // Finishing and relaunching repeats the startup fetch, which now serves the new mail m3.
        app.top().finish();
        app.idle();
        AppDriver again = AppDriver.launch(null).advance(5000);
        ParentCenterEndpoints.MAILS.remove(newMail);
        until(again, () -> ParentsMailFile.INSTANCE.getParentsMail().size() != 2);
        assertEquals(3, ParentsMailFile.INSTANCE.getParentsMail().size());
        // With m3 added, the mail marked read is expected at index 1, after the newly fetched
        // mail.
        assertTrue(ParentsMailFile.INSTANCE.getParentsMail().get(1).isHaveRead());
    }

    @Test
    public void lyPurchasesAnswerTheGame() {
        AppDriver app = started();
        login(app, "13900000071", true);
        ParentCenterPao.getSkuDetails();
        // Sku details, restore and payment each answer the game through a named Lua callback,
        // which lastGameCall reads back.
        until(app, () -> lastGameCall("PURCHASE_GET_DETAIL_CALLBACK").contains("\"id\":\"ly_0002\""));
        PurchaseManager.INSTANCE.restorePurchase();
        until(app, () -> lastGameCall("PURCHASE_RESTORE_CALLBACK").contains("\"resultCode\":\"1\""));
        ParentCenterPao.toPayMethod("ly_0002", "1");
        // The pay dialog for ly_0002 must show the price 12 and both payment options before tv_pay
        // is tapped.
        until(app, () -> app.screen().contains("#tv_money 12"));
        assertTrue(app.screen().contains("#ll_wechet 微信支付") && app.screen().contains("#ll_ali 支付宝支付"));
        app.tap("tv_pay");
        until(app, () -> lastGameCall("PURCHASE_PAY_CALLBACK").contains("用户取消") && !app.screen().contains("tv_money"));
        // With the channel set to huawei, paying for ly_0001 must end in a callback reporting not
        // paid.
        App.get().channel = "huawei";
        ParentCenterPao.toPayMethod("ly_0001", "1");
        until(app, () -> lastGameCall("PURCHASE_PAY_CALLBACK").contains("未支付"));
    }

    @Test
    public void lyPurchasesLogInFirstWhenLoggedOut() {
        AppDriver app = started();
        PurchaseManager.INSTANCE.pay("ly_0002", "12", "1");
        // Logged out, a payment brings up a prompt; cancelling it must answer with resultCode 2
        // and the goods id.
        app.idle().tap("tv_cancel");
        assertTrue(lastGameCall("PURCHASE_PAY_CALLBACK").contains("{\"resultCode\":\"2\",\"errMsg\":\"\",\"goodsIDs\":[\"ly_0002\"]}"));
        PurchaseManager.INSTANCE.restorePurchase();
        app.advance(1000).tap("tv_cancel");
        assertTrue(lastGameCall("PURCHASE_RESTORE_CALLBACK").contains("\"resultCode\":\"2\""));
    }

    /**
     * Newest log entry; with no logs at all, the list index throws.
     */
    static LogBean lastLog() {
        List<LogBean> logs = LogFile.INSTANCE.getLogs();
        return logs.get(logs.size() - 1);
    }
}
