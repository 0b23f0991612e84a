package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.jalnoren.plugin.parentcenter.file.LogFile;
import com.jalnoren.plugin.parentcenter.file.OtherScoreFile;
import com.jalnoren.plugin.parentcenter.manager.CourseRoomManager;
import com.jalnoren.plugin.parentcenter.manager.CourseRoomResourcesManager;
import com.jalnoren.plugin.parentcenter.util.CheckUtils;
import com.jalnoren.plugin.parentcenter.util.EncryptionKeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ParentCenterTest {
    static AppDriver started() {
        return AppDriver.launch(null).tap("agreement_accept").advance(5000);
    }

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
        assertEquals(1, CourseRoomManager.INSTANCE.countOverTimeCourses("3"));
        assertEquals(0, CourseRoomManager.INSTANCE.countOverTimeCourses("4"));
        CourseRoomDataFile.INSTANCE.recordCourseClick("101", "认识身体", "3");
        assertEquals("认识身体", CourseRoomDataFile.INSTANCE.getLastClickCourse().getName());
        assertEquals("101", CourseRoomDataFile.INSTANCE.getLastLearningCourse("3").getId());
        assertEquals(5, CourseRoomResourcesManager.INSTANCE.getEducationGoals().size());
    }

    @Test
    public void updatePromptHandsTheServersApkLinkToTheMarketAndKeepsTheTime() {
        AppDriver app = started();
        new UpdateVersionDialog(app.top()).show();
        app.idle();
        assertTrue(SpUtil.getLong("DATA_UPDATE_APP_TIME", 0) > 0);
        int before = app.external.size();
        app.tap("tv_confirm").tap("继续");
        for (int i = 0; i < 50 && app.external.size() == before; i++) {
            app.idle();
        }
        Intent market = app.external.get(app.external.size() - 1);
        assertEquals("market://details?id=com.ralbetec.jalnoren", market.getDataString());
    }

    @Test
    public void filesReadBackWhatTheyWroteAndKeepTheNewestEntries() {
        started();
        QuantitativeTableBean table = new QuantitativeTableBean();
        table.setCount(4);
        List<QuantitativeTableBean> tables = new ArrayList<>();
        tables.add(table);
        CacheFile.INSTANCE.saveQuantitativeTable(tables);
        assertEquals(4, CacheFile.INSTANCE.getQuantitativeTable().get(0).getCount());
        for (int i = 0; i < 501; i++) {
            LogFile.INSTANCE.addLog(2, "log " + i);
        }
        List<LogBean> logs = LogFile.INSTANCE.getLogs();
        assertEquals(400, logs.size());
        assertEquals("log 500", logs.get(399).getLogMessage());
        OtherScoreFile.INSTANCE.addOtherScore("画画", 90);
        OtherScoreFile.INSTANCE.setOtherScores(null);
        assertEquals(90, OtherScoreFile.INSTANCE.loadOtherScores().get(0).getTime());
        EncryptionKeyChainUtil.INSTANCE.putString("0001", "birthday", "20200101");
        assertEquals("20200101", EncryptionKeyChainUtil.INSTANCE.getString(true, "0001", "birthday"));
        assertFalse(CheckUtils.Companion.checkPhone("1380013800"));
        assertTrue(CheckUtils.Companion.checkPassword("abc12345"));
    }
}
