/*
 * Avatar record with three read-only strings (afile, aurl, url) and two fields, progress and show,
 * that callers can change after it is filled. It is Serializable.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class AvatarBean implements Serializable {
    private String afile;
    private String aurl;
    private String url;
    private int progress;
    private boolean show;

    public String getAfile() {
        return afile;
    }

    public String getAurl() {
        return aurl;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Progress is a plain int. Nothing here limits its range.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
