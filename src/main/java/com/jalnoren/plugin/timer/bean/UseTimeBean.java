package com.jalnoren.plugin.timer.bean;

/**
 * Play time not yet uploaded, in seconds, for one account and day.
 */
public class UseTimeBean {
    private String date;
    private String phone;
    private long useTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
