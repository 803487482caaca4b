/*
 * Serializable holder of a single int vid, read through getVid.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class UploadVideo implements Serializable {
    private int vid;

    public int getVid() {
        return vid;
    }
}
