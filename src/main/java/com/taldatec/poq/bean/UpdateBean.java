/*
 * Serializable read-only description of an update: version, content and download strings plus an
 * int force value, none set here.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    private String version;
    private int force;
    private String content;
    private String download;

    public String getVersion() {
        return version;
    }

    public int getForce() {
        return force;
    }

    public String getContent() {
        return content;
    }

    public String getDownload() {
        return download;
    }
}
