/*
 * Event payload carrying a video id, a list position and an updated comment count, all set
 * together by the constructor.
 */
package com.taldatec.poq.bean.eventbus;

import java.io.Serializable;

/**
 * description : 通知哪个评论成功
 */
public class CommentSuccessBean implements Serializable {
    private int vid;
    private int position;
    private int commentCounts;

    /**
     * There is no no-argument constructor, so every instance must supply all three values. The
     * setters allow them to be changed afterwards.
     */
    public CommentSuccessBean(int vid, int position, int commentCounts) {
        this.vid = vid;
        this.position = position;
        this.commentCounts = commentCounts;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(int commentCounts) {
        this.commentCounts = commentCounts;
    }
}
