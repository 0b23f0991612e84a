/*
 * Holds a single openUrl string, which has a getter and no setter.
 */
package com.jalnoren.plugin.parentcenter.bean;

public class ApkDlUrlBean {
    private String openUrl;

    public String getOpenUrl() { return openUrl; }
}
