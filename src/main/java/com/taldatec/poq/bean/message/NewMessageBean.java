/*
 * Carries the data of one message entry: ids for the recommendation, type, video and user, an int
 * following flag, and strings for text, comment, link, cover, avatar, user name, system message
 * and three type descriptors. It holds no logic; each field is read and written through a get/set
 * pair whose name keeps the field's underscore. Being Serializable, an instance can be put into an
 * Intent or Bundle as an extra.
 */
package com.taldatec.poq.bean.message;

import java.io.Serializable;

public class NewMessageBean implements Serializable {
    /**
     * Int fields start at 0 and are never checked, so an unset id cannot be told apart from a real
     * id of 0.
     */
    private int recommend_id;
    private int type_id;
    private int video_id;
    private int is_following;
    private int user_id;

    /**
     * String fields stay null until set, and no getter substitutes a default, so callers must
     * handle null.
     */
    private String link;
    private String video_cover;
    private String user_name;
    private String txt;
    private String user_avatar;
    private String type_show;
    private String comment;
    private String system_message;
    /**
     * type, type_id, type_show and type_string are stored independently, and nothing here keeps
     * them consistent with each other.
     */
    private String type;
    private String type_string;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getSystem_message() {
        return system_message;
    }

    public void setSystem_message(String system_message) {
        this.system_message = system_message;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_show() {
        return type_show;
    }

    public void setType_show(String type_show) {
        this.type_show = type_show;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getType_string() {
        return type_string;
    }

    public void setType_string(String type_string) {
        this.type_string = type_string;
    }


    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    public int getIs_following() {
        return is_following;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
