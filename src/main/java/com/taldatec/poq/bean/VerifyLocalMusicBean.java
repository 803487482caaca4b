/*
 * Serializable holder of one filename string, read through getFilename.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class VerifyLocalMusicBean implements Serializable {
    private String filename;

    public String getFilename() {
        return filename;
    }
}
