package com.jalnoren.utils;

import com.jalnoren.app.App;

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

    private static String versionCode() {
        return String.valueOf(com.ralbetec.jalnoren.agreement.core.common.ApkUtil.INSTANCE.getVersionCode(App.get()));
    }

    public static String getAppName() {
        return App.get().getApplicationInfo().loadLabel(App.get().getPackageManager()).toString();
    }

    /** The Talk2Kiki build (meta-data IS_TALK2KIKI). */
    public static boolean isTalk2kiki() {
        return App.getMetaData().getBoolean("IS_TALK2KIKI");
    }

    public static boolean isInstalledWeiXin() {
        return App.get().getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null;
    }

    /** The package name the servers know an app by: without a build suffix such as ".debug". */
    public static String dealPackageName(String packageName) {
        return packageName == null ? "" : packageName.replaceAll("\\.(debug|beta)$", "");
    }
}
