/*
 * Checks one permission against the application context and returns true only when it is granted
 * now.
 */
package com.jalnoren.utils.permissionsutils;

import android.content.pm.PackageManager;

import com.jalnoren.app.App;

public class PermissionUtil {
    /** Whether the app holds the permission. */
    public static boolean hasPermission(String permission) {
        return App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
