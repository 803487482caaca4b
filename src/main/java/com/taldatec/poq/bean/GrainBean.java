package com.taldatec.poq.bean;

/**
 * Mutable record of a long start, a long end and an int image. No check here ties end to start.
 */
public class GrainBean {
    private long start;
    private long end;
    private int image;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
