package com.jalnoren.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.jalnoren.app.App;
import com.jalnoren.bean.ApkInfo;

import java.io.File;

/**
 * Build flags (channel and manifest meta-data) and the permission-request record.
 */
public class ApkUtil {

    public static boolean isGoogleChannelApp() {
        return "google".equalsIgnoreCase(App.get().channel);
    }

    public static boolean isInternationalApp() {
        return App.getMetaData().getBoolean("IS_INTERNATIONAL");
    }

    public static boolean isDomesticChannelInternationalApp() {
        return App.getMetaData().getBoolean("IS_DOMESTIC_CHANNEL_INTERNATIONAL");
    }

    /** The DuerOS (smart speaker screen) build. */
    public static boolean isDuerosApp() {
        return App.getMetaData().getBoolean("IS_DUEROS");
    }

    public static boolean isTalk2kiki() {
        return App.getMetaData().getBoolean("IS_TALK2KIKI");
    }

    public static boolean isLY() {
        return App.getMetaData().getBoolean("IS_LY");
    }

    /** Whether this version of the app has already asked for the permissions. */
    public static boolean isRequestedPermissions() {
        return versionCode().equals(SpUtil.getString("REQUESTED_PERMISSIONS_VERSION", ""));
    }

    public static void saveIsRequestedPermission() {
        SpUtil.putString("REQUESTED_PERMISSIONS_VERSION", versionCode());
    }

    /** Whether any version of the app has asked for the permissions. */
    public static boolean isRequestedPermissionsBefore() {
        return SpUtil.getBoolean("REQUESTED_PERMISSIONS_ONCE", false);
    }

    public static void requestedPermissionsOnce() {
        SpUtil.putBoolean("REQUESTED_PERMISSIONS_ONCE", true);
    }

    public static boolean isInstalled(String packageName) {
        try {
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppName() {
        return App.get().getApplicationInfo().loadLabel(App.get().getPackageManager()).toString();
    }

    /** Whether the file is a whole apk (one the package manager can read). */
    public static boolean apkIsComplete(String path) {
        return new File(path).isFile() && App.get().getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /** Opens the installed app; with newTask it starts in a task of its own. */
    public static void launchApp(String packageName, boolean newTask) {
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
        }
    }

    /** Opens the super app with the page parameters it is given. */
    public static void launchSuperAppWithParams(String packageName, String jumpParams) {
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(intent.putExtra("jumpParams", jumpParams));
        }
    }

    /** Hands the apk to the package installer: from Android 7 through the app's FileProvider, as a file URI may not leave the app. */
    public static void installApkWithInfo(ApkInfo info) {
        File apk = new File(info.path);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(App.get(), App.get().getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    static void start(Intent intent) {
        Activity current = App.get().getCurrentAct();
        if (current != null) {
            current.startActivity(intent);
        } else {
            App.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static String versionCode() {
        return String.valueOf(com.ralbetec.jalnoren.agreement.core.common.ApkUtil.INSTANCE.getVersionCode(App.get()));
    }

    public static boolean isInstalledWeiXin() {
        return App.get().getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null;
    }

    /** The package name the servers know an app by: without a build suffix such as ".debug". */
    public static String dealPackageName(String packageName) {
        return packageName == null ? "" : packageName.replaceAll("\\.(debug|beta)$", "");
    }
}
