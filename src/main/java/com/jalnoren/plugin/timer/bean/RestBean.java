package com.jalnoren.plugin.timer.bean;

/**
 * The server's answer to a play-time upload: is_rest "1" means the child must rest now.
 */
public class RestBean {
    private String is_rest;

    public String is_rest() {
        return is_rest;
    }
}
