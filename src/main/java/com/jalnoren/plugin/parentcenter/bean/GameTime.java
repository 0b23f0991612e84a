/*
 * Collects one run's start and end timestamps in two parallel lists, and calculateGameTime turns
 * them into whole seconds in totalTime. The other fields are plain values passed through
 * accessors. getTotalTime stays 0 until calculateGameTime runs, and it reflects only the pairs
 * recorded at that call. Adding more times afterwards changes nothing until the method is called
 * again.
 */
package com.jalnoren.plugin.parentcenter.bean;

import java.util.ArrayList;
import java.util.List;

/** One run of an app: its resume (start) and pause (end) times in ms, and its play time in s. */
public class GameTime {
    private long startTime;
    private String appKey;
    private String appName;
    private String age;
    private final List<Long> startTimes = new ArrayList<>();
    private final List<Long> endTimes = new ArrayList<>();
    private long totalTime;
    private String type;
    private String unitId;
    private String course_id;
    private String subject_id;
    private String is_belongcourse;
    private int score;

    public void addStartTime(long time) {
        startTimes.add(time);
    }

    public void addEndTime(long time) {
        endTimes.add(time);
    }

    /** Sums each end time minus the start before it. */
    public void calculateGameTime() {
        long sum = 0;
        // Pairs the i-th start with the i-th end and stops at the shorter list, so a start with no
        // end yet is skipped. A pair whose end precedes its start adds 0 instead of a negative
        // span.
        for (int i = 0; i < startTimes.size() && i < endTimes.size(); i++) {
            sum += Math.max(0, endTimes.get(i) - startTimes.get(i));
        }
        // Integer division drops leftover milliseconds. For example, spans of 1500 ms and 2700 ms
        // sum to 4200, giving 4 seconds.
        totalTime = sum / 1000;
    }

    /** The app's age (APP_AGE) as a number. */
    public int getAge_2() {
        try {
            // A null or non-numeric age makes parseInt throw, and the catch turns that into 0, so
            // callers never see an exception.
            return Integer.parseInt(age);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public long getTotalTime() { return totalTime; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public String getCourse_id() { return course_id; }
    public void setCourse_id(String course_id) { this.course_id = course_id; }
    public String getSubject_id() { return subject_id; }
    public void setSubject_id(String subject_id) { this.subject_id = subject_id; }
    public String is_belongcourse() { return is_belongcourse; }
    public void set_belongcourse(String is_belongcourse) { this.is_belongcourse = is_belongcourse; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
