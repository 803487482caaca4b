/*
 * Serializable category entry with id, name and image; the two-argument constructor leaves image
 * null, and the empty one leaves every field at its default.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class VideoType implements Serializable {
    private int category_id;
    private String name;
    private String image;

    public VideoType() {
    }

    public VideoType(int category_id, String name) {
        this.category_id = category_id;
        this.name = name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
