/*
 * Serializable music category with read-only id, type_name, image, parent_id and order. check is
 * the one field callers can change.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class MusicCategory implements Serializable {
    private int id;
    private String type_name;
    private String image;
    /**
     * An int reference to another category's id. It is 0 when not filled.
     */
    private int parent_id;
    private int order;
    /**
     * Starts false.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getImage() {
        return image;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getOrder() {
        return order;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
