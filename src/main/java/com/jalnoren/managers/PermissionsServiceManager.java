/*
 * Eager singleton whose init asks ExtendPermissonUtil for the app's manifest permissions and
 * writes one debug line per permission with its current grant state; nothing is requested here.
 */
package com.jalnoren.managers;

import com.jalnoren.app.App;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ExtendPermissonUtil;

/**
 * Logs the state of the manifest's permissions before they are asked for.
 */
public class PermissionsServiceManager {
    private static final PermissionsServiceManager INSTANCE = new PermissionsServiceManager();

    public static PermissionsServiceManager get() {
        return INSTANCE;
    }

    public void init() {
        for (String permission : ExtendPermissonUtil.getManifestPermissions(App.get())) {
            BBLogUtil.d(permission + " granted=" + ExtendPermissonUtil.isHavePermission(permission));
        }
    }
}
