/*
 * Serializable holder for a share's title, text, url and image; it has getters only, so a new
 * instance returns null from each of them.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private String shareTitle;
    private String shareWord;
    private String shareUrl;
    private String shareImg;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareWord() {
        return shareWord;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }
}
