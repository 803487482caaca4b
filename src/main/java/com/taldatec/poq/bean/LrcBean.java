/*
 * Mutable pair of a long time value and one line of content. LrcInfo holds a list of these.
 */
package com.taldatec.poq.bean;

public class LrcBean {
    private long currentTime;
    private String content;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
