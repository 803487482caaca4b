/*
 * Serializable music sheet entry holding an int id, a sheet string and a cover string, each stored
 * and returned unchanged.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class MusicType implements Serializable {
    private int shid;
    private String sSheet;
    private String scover;

    public int getShid() {
        return shid;
    }

    public void setShid(int shid) {
        this.shid = shid;
    }

    /**
     * getsSheet keeps the lower-case s of the field name sSheet.
     */
    public String getsSheet() {
        return sSheet;
    }

    public void setsSheet(String sSheet) {
        this.sSheet = sSheet;
    }

    public String getScover() {
        return scover;
    }

    public void setScover(String scover) {
        this.scover = scover;
    }
}
