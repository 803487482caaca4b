/*
 * Serializable read-only pair of a category id and category name, kept under snake_case field
 * names.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class VideoCategory implements Serializable {
    private int category_id;
    private String category_name;

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
