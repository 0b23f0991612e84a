/*
 * Holds a campaign page's id, url, code, image and type as plain strings with getters and setters.
 * Because it is Serializable, it can be passed in an Intent extra or a Bundle.
 */
package com.jalnoren.bean;

import java.io.Serializable;

/**
 * Describe:活动页数据
 */
public class CampaignBean implements Serializable {
    /**
     * Every field starts as null until it is set, so callers must handle missing values.
     */
    private String id;
    private String url;
    private String code;
    private String img;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
