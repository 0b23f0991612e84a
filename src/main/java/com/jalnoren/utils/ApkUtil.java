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

    private static String versionCode() {
        return String.valueOf(com.ralbetec.jalnoren.agreement.core.common.ApkUtil.INSTANCE.getVersionCode(App.get()));
    }
}
