/*
 * Serializable log record for one music action, holding an action string, an integer music id and
 * a use-time string. Each value is changed through setters and starts as null or 0.
 */
package com.taldatec.poq.bean.log;

import java.io.Serializable;

/**
 * music日志
 */
public class MusicLogBean implements Serializable {

    private String action;

    private int music_Id;

    /**
     * The use time is kept as a string, so its format is whatever the caller sets; nothing here
     * parses or checks it.
     */
    private String use_time;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getMusic_Id() {
        return music_Id;
    }

    public void setMusic_Id(int music_Id) {
        this.music_Id = music_Id;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }
}
