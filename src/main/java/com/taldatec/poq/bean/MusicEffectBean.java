/*
 * Slides a fixed-width rectangle along a line of length frameLenLineWidth and derives startTime
 * from its left edge. setLocRect must run before upDateRect, which dereferences locRect and uses
 * the width cached there.
 */
package com.taldatec.poq.bean;

import android.graphics.Rect;

import java.io.Serializable;

public class MusicEffectBean implements Serializable {

    private Rect locRect;
    private long startTime;//相对于音乐的相对的那个时间位置
    private long musicTime = 1000L;//音乐总是默认为1秒的
    private int color;
    private String musicPath;
    private int width;
    private boolean makeSureLoc;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getStartTime() {
        // A stored value of 0 or below reads back as 10, so a fresh bean reports 10 and not 0.
        return startTime > 0 ? startTime : 10L;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getMusicTime() {
        return musicTime;
    }

    public void setMusicTime(long musicTime) {
        this.musicTime = musicTime;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public Rect getLocRect() {
        return locRect;
    }

    public void setLocRect(Rect locRect) {
        this.locRect = locRect;
        // The width is cached once here, and upDateRect moves the rectangle but keeps this width;
        // a null rect throws here.
        width = locRect.right - locRect.left;
    }

    public boolean isMakeSureLoc() {
        return makeSureLoc;
    }

    public void setMakeSureLoc(boolean makeSureLoc) {
        this.makeSureLoc = makeSureLoc;
    }


    /**
     * Centres the rectangle on touchX, using integer half-width, and clamps it into
     * 0..frameLenLineWidth. Example: width 40 and touchX 10 give left -10, clamped to 0..40, so
     * startTime is 0, which getStartTime reports as 10.
     */
    public void upDateRect(float touchX, int frameLenLineWidth, float dipPerMillisecond) {
        locRect.left = (int) (touchX - width / 2);
        locRect.right = locRect.left + width;
        if (locRect.left < 0) {
            locRect.left = 0;
            locRect.right = locRect.left + width;
        } else if (locRect.right > frameLenLineWidth) {
            locRect.right = frameLenLineWidth;
            locRect.left = locRect.right - width;
        }
        startTime = (long) (locRect.left * dipPerMillisecond);
    }
}
