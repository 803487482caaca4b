/*
 * Immutable event bundling a BaseUser, a video id, its comment count, a list position, a type
 * string and an isDetail flag, all fixed by the one constructor. The user is stored as the given
 * reference, not copied, so later changes to that object are visible to whoever receives the
 * event.
 */
package com.taldatec.poq.bean.message;

import com.taldatec.poq.bean.BaseUser;

public class EventCommentBean {
    private BaseUser user;
    private int videoId;
    private int commentCount;
    private int position;
    private String type;
    private boolean isDetail;

    public EventCommentBean(BaseUser user, int videoId, int commentCount, int position, String type, boolean isDetail) {
        this.user = user;
        this.videoId = videoId;
        this.commentCount = commentCount;
        this.position = position;
        this.type = type;
        this.isDetail = isDetail;
    }

    public BaseUser getUser() {
        return user;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public boolean isDetail() {
        return isDetail;
    }
}
