/*
 * Serializable comment record holding the comment id, the author's uid, nickname and headimg, the
 * text, and replyTo. Everything except uid has a setter.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
    private int id;
    private int uid;
    private String nickname;
    private String headimg;
    private String content;
    /**
     * A String that stays null unless it is filled or set.
     */
    private String replyTo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }
}
