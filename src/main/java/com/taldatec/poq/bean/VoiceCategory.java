/*
 * Serializable audio category entry: id, name and url are read-only, while three boolean flags are
 * changed from outside. isLocal, topItemChoose and bottomItemChoose all start false and change
 * only through their setters. The two choose flags are independent of each other, so one entry can
 * be marked in both at once.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class VoiceCategory implements Serializable {
    private int id;
    private String name;
    private String url;
    private boolean isLocal;
    private boolean topItemChoose;
    private boolean bottomItemChoose;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isTopItemChoose() {
        return topItemChoose;
    }

    public void setTopItemChoose(boolean topItemChoose) {
        this.topItemChoose = topItemChoose;
    }

    public boolean isBottomItemChoose() {
        return bottomItemChoose;
    }

    public void setBottomItemChoose(boolean bottomItemChoose) {
        this.bottomItemChoose = bottomItemChoose;
    }
}
