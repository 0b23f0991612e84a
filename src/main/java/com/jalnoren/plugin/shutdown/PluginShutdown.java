package com.jalnoren.plugin.shutdown;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.managers.MainViewActivatingManager;
import com.jalnoren.plugin.shutdown.activity.AdExitActivity;
import com.jalnoren.plugin.shutdown.activity.DefaultExitActivity;
import com.jalnoren.plugin.shutdown.activity.LocalApkExitActivity;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The exit screens. When the player leaves the game: the third-party exit ad when one is ready, else
 * a company app from the promo list (shutdown/promo.json) that is not installed and whose apk is
 * complete on disk or that is the super app, else the plain dialog.
 */
public class PluginShutdown extends BasePlugin {
    /** False while an exit screen is open. */
    public static boolean isDismiss = true;

    public void showShutdown() {
        Activity activity = App.get().getCurrentAct();
        if (activity == null || !isDismiss) {
            return;
        }
        isDismiss = false;
        MainViewActivatingManager.enterScene("shutdown");
        SpUtil.putLong("SHUT_DOWN_LOAD", System.currentTimeMillis());
        if (AdManagerPao.isShutdownAdReady()) {
            activity.startActivity(new Intent(activity, AdExitActivity.class));
            return;
        }
        Intent intent = new Intent();
        ADMediaBean media = null;
        Class<?> screen = DefaultExitActivity.class;
        for (ADMediaBean item : readPromo(activity)) {
            if (BBAdSystemPao.isLocalApkBlack("2", item.getAppKey())) {
                continue;
            }
            if (!ApkUtil.isInstalled(item.getAppKey()) && (item.isSuperApp() || ApkUtil.apkIsComplete(PathUtil.getApkPath(item.getAppKey())))) {
                media = item;
                screen = LocalApkExitActivity.class;
                break;
            }
            if (media == null && item.isSuperApp()) {
                media = item;
            }
        }
        if (media != null) {
            intent.putExtra("data", new Gson().toJson(media));
        }
        activity.startActivity(intent.setClass(activity, screen));
    }

    private static List<ADMediaBean> readPromo(Activity activity) {
        try (InputStreamReader reader = new InputStreamReader(activity.getAssets().open("shutdown/promo.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<ADMediaBean>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
