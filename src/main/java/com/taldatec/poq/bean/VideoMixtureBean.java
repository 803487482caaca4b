/*
 * Serializable pairing of a video path and its duration, both fixed at construction, with a
 * mutable selection flag that starts false and is the only field a setter changes.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class VideoMixtureBean implements Serializable {
    private String videoPath;
    private long duration;
    private boolean isChoose;

    public VideoMixtureBean(String videoPath, long duration) {
        this.videoPath = videoPath;
        this.duration = duration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
