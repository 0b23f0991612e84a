/*
 * A server result whose payload is a list of T. Status and info can be set, but data can only be
 * read and stays null when no list was given.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 通用结果：status（"1" 成功）、info、data
 */
public class BaseNetBean<T> {
    private String status;
    private String info;
    private List<T> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<T> getData() {
        return data;
    }
}
