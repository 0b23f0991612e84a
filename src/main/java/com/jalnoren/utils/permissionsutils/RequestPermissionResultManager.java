/*
 * A single shared instance logs, for each permission in a request result, whether the app holds
 * it.
 */
package com.jalnoren.utils.permissionsutils;

import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ExtendPermissonUtil;

/**
 * Logs what the user answered to a permission request.
 */
public class RequestPermissionResultManager {
    private static final RequestPermissionResultManager INSTANCE = new RequestPermissionResultManager();

    public static RequestPermissionResultManager get() {
        return INSTANCE;
    }

    public void onRequestPermissionsResult(String[] permissions) {
        for (String permission : permissions) {
            // The state is read again through ExtendPermissonUtil, not taken from the system's
            // grant results.
            BBLogUtil.d(permission + " granted=" + ExtendPermissonUtil.isHavePermission(permission));
        }
    }
}
