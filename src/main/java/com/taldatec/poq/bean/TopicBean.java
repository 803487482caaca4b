/*
 * Serializable read-only record of a topic: an id, title and description, an int sponsor, a user
 * name and head image, and two int values exposed under their snake_case field names. The class
 * has no setters or constructor that assigns them, so values reach an instance only through Java
 * deserialization or reflection.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {
    private int id;
    private String title;
    private String desc;
    private int sponsor;
    private String userName;
    private String headImg;
    private int users_count;
    private int is_exist;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getSponsor() {
        return sponsor;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getUsers_count() {
        return users_count;
    }

    public int getIs_exist() {
        return is_exist;
    }
}
