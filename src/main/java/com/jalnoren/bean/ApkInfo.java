package com.jalnoren.bean;

/** An apk on disk and the package it installs. */
public class ApkInfo {
    public final String packageName;
    public final String path;

    public ApkInfo(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }
}
