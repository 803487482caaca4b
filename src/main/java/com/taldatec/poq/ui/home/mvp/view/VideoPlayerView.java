package com.taldatec.poq.ui.home.mvp.view;

import com.taldatec.poq.bean.CommentBean;

import java.util.List;

public interface VideoPlayerView {
    void onFavouriteFail();//点赞失败

    void onFavouriteSuccess();//点赞成功

    void onFollowFail();//关注失败

    /**
     * friendship is 1 after following and 0 after unfollowing.
     */
    void onFollowSuccess(int friendship);//关注成功

    void commentList(List<CommentBean> comments);//评论列表
}
