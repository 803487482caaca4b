/*
 * Serializable holder of a video id and a position, both set by the constructor and changeable
 * afterwards through setters; it carries no other logic.
 */
package com.taldatec.poq.bean.message;

import java.io.Serializable;

public class DelVideoBean implements Serializable{

    private int position;

    private int vid;


    public DelVideoBean(int position, int vid) {
        this.position = position;
        this.vid = vid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
