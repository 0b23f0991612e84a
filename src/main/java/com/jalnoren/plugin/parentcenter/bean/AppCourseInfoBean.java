/*
 * Links an app key to a course, unit and subject, plus a belongs-to-course flag, all as strings
 * with getters. Of all the fields, only updateTime has a setter.
 */
package com.jalnoren.plugin.parentcenter.bean;

/** Which course unit and subject an app belongs to; position is the subject 1..5. */
public class AppCourseInfoBean {
    private String app_key;
    private String position;
    private String unit_id;
    private String course_id;
    private String subject_id;
    private String is_belongcourse;
    private long updateTime;

    public String getApp_key() { return app_key; }
    public String getPosition() { return position; }
    public String getUnit_id() { return unit_id; }
    public String getCourse_id() { return course_id; }
    public String getSubject_id() { return subject_id; }
    /**
     * This getter takes the field's name without a get prefix and returns the raw string.
     */
    public String is_belongcourse() { return is_belongcourse; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
