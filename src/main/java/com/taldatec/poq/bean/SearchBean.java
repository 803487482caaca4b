/*
 * Serializable search result that carries user fields (uid, nickname, headimg, sign, location,
 * fans_cnt, isFollow), topic fields (id, title, users_count, is_exist) and music fields (mid,
 * music_name, musicer, music_cover, music_url, music_len, user_count) side by side, plus an int
 * type. Only isFollow and isStart can be changed after filling.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    private int type;
    private int uid;
    private String nickname;
    private String headimg;
    private String sign;
    private String location;
    private int fans_cnt;
    private int isFollow;
    private int id;
    private String title;
    /**
     * users_count and user_count are separate, read-only fields, each with its own getter.
     */
    private int users_count;
    private int is_exist;
    private int mid;
    private String music_name;
    private String musicer;
    private String music_cover;
    private String music_url;
    /**
     * The length is stored as a String, not a number.
     */
    private String music_len;
    private int user_count;
    /**
     * Starts false. Its setter is named setStart, not setIsStart.
     */
    private boolean isStart;

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getSign() {
        return sign;
    }

    public String getLocation() {
        return location;
    }

    public int getFans_cnt() {
        return fans_cnt;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getUsers_count() {
        return users_count;
    }

    public int getIs_exist() {
        return is_exist;
    }

    public int getMid() {
        return mid;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getMusicer() {
        return musicer;
    }

    public String getMusic_cover() {
        return music_cover;
    }

    public String getMusic_url() {
        return music_url;
    }

    public String getMusic_len() {
        return music_len;
    }

    public int getUser_count() {
        return user_count;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }
}
