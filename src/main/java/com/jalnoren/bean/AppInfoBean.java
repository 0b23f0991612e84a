package com.jalnoren.bean;

/** An app of the company, by name and package. */
public class AppInfoBean {
    private String name;
    private String packageName;

    public AppInfoBean(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
