package com.jalnoren.plugin.parentcenter.bean;

/** The alarm videos' zip and the names of the four videos in it. */
public class VideoZipBean {
    private String zip_url;
    private String brush_url;
    private String eat_url;
    private String siesta_url;
    private String sitting_url;

    public String getZip_url() { return zip_url; }
    public String getBrush_url() { return brush_url; }
    public String getEat_url() { return eat_url; }
    public String getSiesta_url() { return siesta_url; }
    public String getSitting_url() { return sitting_url; }
}
