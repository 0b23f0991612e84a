package com.jalnoren.standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad configuration server: get_ad_config answers the configuration it keeps
 * (switches, open-screen, banner per activity, exit-screen and welcome-insert ads; a test may
 * replace it), and the welcome insert's picture: a solid 400x300 PNG.
 */
public final class AdEndpoints {
    public static final String TOPON = "{\"advertiserType\":\"24\",\"adFormat\":\"5\",\"adAppId\":\"topon_app\",\"logoType\":\"0\",\"adUnitId\":";
    public static final String DEFAULT = "{\"switches\":{\"thirdad_startup_state\":\"1\",\"banner_close_state\":\"1\",\"rest_story_state\":\"1\",\"thirdad_net_type\":\"0\"},"
                + "\"startup\":[" + TOPON + "\"topon_splash\"}],"
                + "\"banner\":[{\"activity\":\"com.ralbetec.jalnoren.Main\",\"orientation\":0,\"configs\":[" + TOPON + "\"topon_banner\"}]}],"
                + "\"shutdown\":[],"
                + "\"welcomeInsert\":[{\"adID\":\"1\",\"openType\":\"1\",\"openUrl\":\"https://www.example.com/\",\"imageUrl\":\"https://img.kidsapp.example/ad/welcome_insert.png\",\"imageType\":\"1\",\"closeType\":\"2\",\"offDuration\":\"5\"}]}";
    /** The configuration served; a test that changes it sets it back to DEFAULT. */
    public static String config = DEFAULT;

    static void register() {
        StandInServer.on("/v4/get_ad_config", ex -> StandInServer.ok(ex, config));
        StandInServer.on("/ad/welcome_insert.png", ex -> {
            BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(0xFF8C1A));
            g.fillRect(0, 0, 400, 300);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            StandInServer.reply(ex, "image/png", bytes.toByteArray());
        });
    }
}
