/*
 * Serializable avatar list entry whose values are read back through getters.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class AvatarListBean implements Serializable{

    /**
     * Only outside has a setter, and there is no constructor, so type, id, url, urls and name stay
     * 0 or null unless a deserializer fills them reflectively.
     */
    private int outside;
    private String type;
    private int id;
    private String url;
    private String urls;
    private String name;

    public int getOutside() {
        return outside;
    }

    public void setOutside(int outside) {
        this.outside = outside;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUrls() {
        return urls;
    }

    public String getName() {
        return name;
    }
}
