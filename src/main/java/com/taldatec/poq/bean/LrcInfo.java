/*
 * Mutable holder of lyric header fields (title, artist, album, bySomeBody, language) and the list
 * of LrcBean lines. The header fields have setters only. lrcLists alone can be read back.
 */
package com.taldatec.poq.bean;

import java.util.ArrayList;

public class LrcInfo {
    private String title;
    private String artist;
    private String album;
    private String bySomeBody;
    private String language;
    /**
     * Null until setLrcLists is called. The setter stores the caller's list itself, so later
     * changes to that list appear here.
     */
    private ArrayList<LrcBean> lrcLists;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setBySomeBody(String bySomeBody) {
        this.bySomeBody = bySomeBody;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ArrayList<LrcBean> getLrcLists() {
        return lrcLists;
    }

    public void setLrcLists(ArrayList<LrcBean> lrcLists) {
        this.lrcLists = lrcLists;
    }
}
