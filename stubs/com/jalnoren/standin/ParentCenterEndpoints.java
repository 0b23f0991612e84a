package com.jalnoren.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the parent-center server: keeps the ability reports it is sent (REPORTS), answers the
 * course of an app (COURSES, by app key), the parents' mail (MAILS; each device gets each mail once, kept in
 * DELIVERED by the device's address, as the request names no device), the default rest times, the
 * alarm videos' zip address and the zip itself, the apk download link of a package, and the contact list (QQ group,
 * WeChat, brand).
 */
public final class ParentCenterEndpoints {
    public static final List<String> REPORTS = new ArrayList<>();
    public static final Map<String, String> COURSES = new LinkedHashMap<>();
    public static final List<String> MAILS = new ArrayList<>();
    public static final Map<String, Set<String>> DELIVERED = new HashMap<>();
    public static String restTime = "{\"every_use_time\":\"30\",\"every_rest_time\":\"10\",\"sleep_time\":\"22:00\",\"getup_time\":\"08:00\"}";
    public static final String[] VIDEOS = {"brush", "eat", "siesta", "sitting"};
    public static String contacts = "[{\"name\":\"家长交流群\",\"code\":\"k123\",\"image\":\"pc/qq.png\"},"
            + "{\"name\":\"示例乐园公众号\",\"code\":\"\",\"image\":\"pc/wx.png\"},{\"name\":\"示例乐园\",\"code\":\"\",\"image\":\"pc/brand.png\"}]";

    static {
        COURSES.put("com.ralbetec.jalnoren", "{\"app_key\":\"com.ralbetec.jalnoren\",\"position\":\"1\",\"unit_id\":\"101\","
                + "\"course_id\":\"认识身体\",\"subject_id\":\"科学认知\",\"is_belongcourse\":\"1\"}");
        MAILS.add("{\"id\":\"m1\",\"title\":\"欢迎使用家长中心\",\"open_type\":\"2\",\"link\":\"https://kidsapp.example/mail/1\","
                + "\"userType\":0,\"start_time\":1700000000}");
    }

    /** Each age's course list ("1".."5"): its units (subject ids "1".."5"), each with the app that teaches it. */
    public static final Map<String, List<String>> AGE_COURSES = new LinkedHashMap<>();

    static {
        String[] units = {"认识家人,儿歌律动", "常见动物,四季变化,水果蔬菜", "认识身体,认识形状,雨的形成", "认识职业,昆虫成长", "认识时间,种子旅行"};
        for (int age = 1; age <= 5; age++) {
            List<String> list = new ArrayList<>();
            String[] names = units[age - 1].split(",");
            for (int i = 0; i < names.length; i++) {
                String app = age == 3 && i == 0 ? "com.ralbetec.jalnoren" : "com.ralbetec.unit" + age + i;
                list.add("{\"knowledge_name\":\"" + names[i] + "\",\"subject_id\":\"" + (i + 1) + "\",\"image\":\"pc/unit_" + age + i
                        + "_sv.png\",\"app_list\":[{\"app_key\":\"" + app + "\"}]}");
            }
            AGE_COURSES.put(String.valueOf(age), list);
        }
    }

    static void register() {
        StandInServer.on("/ParentCenter/uploadQuantitativeTable", ex -> {
            String data = form(ex).get("data");
            synchronized (REPORTS) {
                REPORTS.add(data);
            }
            StandInServer.ok(ex, "null");
        });
        StandInServer.on("/ParentCenter/appCourseInfo", ex -> {
            String course = COURSES.get(query(ex).get("app_key"));
            StandInServer.ok(ex, course == null ? "[]" : "[" + course + "]");
        });
        StandInServer.on("/ParentCenter/courseList", ex -> StandInServer.ok(ex,
                "[" + String.join(",", AGE_COURSES.getOrDefault(query(ex).get("age"), List.of())) + "]"));
        StandInServer.on("/ParentCenter/contacts", ex -> StandInServer.ok(ex, contacts));
        StandInServer.on("/ParentCenter/parentsMail", ex -> {
            List<String> fresh = new ArrayList<>(MAILS);
            synchronized (DELIVERED) {
                Set<String> delivered = DELIVERED.computeIfAbsent(ex.getRemoteAddress().getAddress().getHostAddress(), k -> new HashSet<>());
                fresh.removeAll(delivered);
                delivered.addAll(fresh);
            }
            StandInServer.ok(ex, "[" + String.join(",", fresh) + "]");
        });
        StandInServer.on("/ParentCenter/defaultRestTime", ex -> StandInServer.ok(ex, "[" + restTime + "]"));
        StandInServer.on("/ParentCenter/videoZip", ex -> {
            StringBuilder s = new StringBuilder("{\"zip_url\":\"pc/alarm_videos.zip\"");
            for (String v : VIDEOS) s.append(",\"").append(v).append("_url\":\"video/").append(v).append(".mp4\"");
            StandInServer.ok(ex, s.append("}").toString());
        });
        StandInServer.on("/pc/alarm_videos.zip", ParentCenterEndpoints::zip);
        StandInServer.on("/apkDlUrl", ex -> StandInServer.reply(ex, "application/json", "{\"status\":\"1\",\"info\":\"ok\",\"data\":[{\"openUrl\":\""
                + "market://details?id=" + form(ex).get("package") + "\"}]}"));
    }

    /** A zip of the four videos (small placeholder files). */
    private static void zip(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String v : VIDEOS) {
                zip.putNextEntry(new ZipEntry(v + ".mp4"));
                // Each .mp4 entry holds one line of text, not the video data a real MP4 file
                // holds, so it cannot be played.
                zip.write(("stand-in video " + v).getBytes(StandardCharsets.UTF_8));
            }
        }
        StandInServer.reply(ex, "application/zip", bytes.toByteArray());
    }

    private static Map<String, String> query(HttpExchange ex) {
        return StandInServer.form(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return StandInServer.form(StandInServer.body(ex));
    }
}
