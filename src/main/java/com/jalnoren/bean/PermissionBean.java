/*
 * Gathers the Android permission names for phone state, coarse location and external storage
 * writes, so other code can refer to them through one class.
 */
package com.jalnoren.bean;

import android.Manifest;

/** The runtime permissions the app asks about. */
public class PermissionBean {
    public static final String ALL_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String ALL_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String ALL_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
