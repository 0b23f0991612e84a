package com.jalnoren.standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the rest, timer, bus-icon and update servers, and the files they point to: answers
 * from what it keeps here (tests may change it). Play time sent to User/urestStatus adds up per app;
 * once it reaches restAfterSeconds the answer is "rest now". Images are plain solid PNGs, audio a
 * short silent WAV (file names end with _sv).
 */
public final class MiscEndpoints {
    /** Custom rest setting, or null for none: image and audio paths on the resource host, is_talk. */
    public static String[] restCustom = {"rest/custom_bg_sv.png", "rest/rest_voice_sv.wav", "1"};
    public static List<String[]> tips = new ArrayList<>(List.<String[]>of(new String[]{"t1", "今天也要好好休息哦", "2", "", "0"}));
    public static String recommendAge = "3";
    public static String recommendUpdateTime = "1";
    public static String appUpdateTime = "1";
    public static List<String> storyIds = new ArrayList<>(List.of("s1", "s2"));
    /** Story audio ids whose first (baidu) copy fails, so the app falls back to the ali copy. */
    public static List<String> baiduMissing = new ArrayList<>();
    public static List<String> storyApps = new ArrayList<>(List.of("com.ralbetec.jalnoren.storyapp"));
    public static long restAfterSeconds = 40 * 60;
    public static final Map<String, Long> useTime = new LinkedHashMap<>();
    /** Bus icons: id, start and end (epoch seconds), update time. */
    public static List<String[]> busIcons = new ArrayList<>();
    public static int updateVersion = 0;
    public static String updateForce = "0";
    /** Paths of files served cut off halfway once (the connection drops), as a download that breaks. */
    public static final List<String> cutShort = new ArrayList<>();

    static {
        long now = System.currentTimeMillis() / 1000;
        busIcons.add(new String[]{"7", String.valueOf(now - 3600), String.valueOf(now + 86400), "1"});
    }

    static void register() {
        StandInServer.on("/v4/rest_custom", ex -> StandInServer.ok(ex, restCustom == null ? "[]" : "[{\"id\":\"1\",\"title\":\"休息\",\"start_time\":\""
                + (System.currentTimeMillis() / 1000 - 3600) + "\",\"end_time\":\"" + (System.currentTimeMillis() / 1000 + 86400)
                + "\",\"image\":\"" + restCustom[0] + "\",\"audio\":\"" + restCustom[1] + "\",\"audio_time\":\"3\",\"is_talk\":\""
                + restCustom[2] + "\",\"update_time\":1}]"));
        StandInServer.on("/v4/rest_tips", ex -> {
            StringBuilder sb = new StringBuilder();
            for (String[] t : tips) {
                sb.append(sb.length() == 0 ? "" : ",").append("{\"id\":\"").append(t[0]).append("\",\"title\":\"").append(t[1])
                        .append("\",\"icon_type\":\"").append(t[2]).append("\",\"url\":\"").append(t[3]).append("\",\"is_browser\":\"")
                        .append(t[4]).append("\"}");
            }
            StandInServer.ok(ex, "[" + sb + "]");
        });
        StandInServer.on("/v4/rest_recommend", ex -> {
            String host = System.getProperty("jalnoren.server");
            StringBuilder audios = new StringBuilder(), apps = new StringBuilder();
            for (String id : storyIds) {
                audios.append(audios.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"updateTime\":\"1\",\"baiduAudioUrl\":\"")
                        .append(host).append(baiduMissing.contains(id) ? "/missing/" : "/baidu/").append(id).append("_sv.mp3\",\"aliAudioUrl\":\"")
                        .append(host).append("/ali/").append(id).append("_sv.mp3\"}");
            }
            for (String app : storyApps) {
                apps.append(apps.length() == 0 ? "" : ",").append("{\"appKey\":\"").append(app).append("\",\"oppoAppKey\":\"").append(app)
                        .append(".oppo\",\"updateTime\":\"1\",\"image\":\"").append(host).append("/icon/").append(app).append("_sv.png\"}");
            }
            StandInServer.ok(ex, "{\"age\":\"" + recommendAge + "\",\"recommendUpdateTime\":\"" + recommendUpdateTime + "\",\"appUpdateTime\":\""
                    + appUpdateTime + "\",\"storyAudioList\":[" + audios + "],\"storyAppList\":[" + apps + "]}");
        });
        StandInServer.on("User/urestStatus", ex -> {
            String body = StandInServer.body(ex);
            Matcher time = Pattern.compile("\"use_time\":(\\d+)").matcher(body), app = Pattern.compile("\"app_name\":\"([^\"]*)\"").matcher(body);
            String name = app.find() ? app.group(1) : "";
            long total = useTime.merge(name, time.find() ? Long.parseLong(time.group(1)) : 0, Long::sum);
            StandInServer.ok(ex, "[{\"is_rest\":\"" + (total >= restAfterSeconds ? "1" : "0") + "\"}]");
        });
        StandInServer.on("/v4/bus_icon", ex -> {
            StringBuilder sb = new StringBuilder();
            for (String[] b : busIcons) {
                sb.append(sb.length() == 0 ? "" : ",").append("{\"id\":\"").append(b[0]).append("\",\"image\":\"")
                        .append(System.getProperty("jalnoren.server")).append("/bus/bus_icon_").append(b[0]).append("_sv.png\",\"starttime\":\"")
                        .append(b[1]).append("\",\"endtime\":\"").append(b[2]).append("\",\"updatetime\":").append(b[3]).append("}");
            }
            StandInServer.ok(ex, "[" + sb + "]");
        });
        StandInServer.on("/v4/app_update", ex -> StandInServer.ok(ex, updateVersion == 0 ? "null" : "{\"version_code\":" + updateVersion
                + ",\"title\":\"新版本 " + updateVersion + "\",\"image\":\"" + System.getProperty("jalnoren.server")
                + "/update/update_sv.png\",\"url\":\"market://details?id=com.ralbetec.jalnoren\",\"is_force\":\"" + updateForce + "\"}"));
        StandInServer.on("_sv.png", ex -> file(ex, "image/png", png(ex.getRequestURI().getPath())));
        // Serves the silent WAV from wav() under the .mp3 name and the audio/mpeg type, so the
        // bytes are RIFF WAV data rather than the MPEG audio a real .mp3 file holds.
        StandInServer.on("_sv.mp3", ex -> file(ex, "audio/mpeg", wav()));
        StandInServer.on("_sv.wav", ex -> file(ex, "audio/wav", wav()));
    }

    private static void file(HttpExchange ex, String type, byte[] bytes) throws IOException {
        if (ex.getRequestURI().getPath().contains("/missing/")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if (cutShort.remove(ex.getRequestURI().getPath())) {
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes, 0, bytes.length / 2);
            ex.getResponseBody().flush();
            ex.close();
            return;
        }
        StandInServer.reply(ex, type, bytes);
    }

    /** A 64x64 PNG of one colour that follows the path, so different files look different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] wav() {
        int n = 800;
        byte[] b = new byte[44 + n];
        String head = "RIFF....WAVEfmt ";
        for (int i = 0; i < 16; i++) b[i] = (byte) head.charAt(i);
        int[] ints = {36 + n, 16, 1 | (1 << 16), 8000, 8000, 1 | (8 << 16)};
        int[] at = {4, 16, 20, 24, 28, 32};
        for (int i = 0; i < ints.length; i++) for (int k = 0; k < 4; k++) b[at[i] + k] = (byte) (ints[i] >> (8 * k));
        b[36] = 'd'; b[37] = 'a'; b[38] = 't'; b[39] = 'a';
        for (int k = 0; k < 4; k++) b[40 + k] = (byte) (n >> (8 * k));
        for (int i = 44; i < b.length; i++) b[i] = (byte) 0x80;
        return b;
    }
}
