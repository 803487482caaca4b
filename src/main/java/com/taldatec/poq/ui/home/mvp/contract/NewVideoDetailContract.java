/*
 * Declares the video detail feed, which can be filled from several sources: latest videos, a
 * topic, a piece of music, hot videos, a user's own or favourite videos, or a category and type.
 * Each Presenter request maps to one Model call returning an Observable, and each result has its
 * own View callback, with onNetError for failures. getVideoInfo fetches a single video for a video
 * id and user id pair.
 */
package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

public interface NewVideoDetailContract {

    interface Model extends BaseModel {

        /**
         * Paged by lastVid rather than by a page index, unlike the other list requests here.
         */
        Observable<List<VideoBean>> getNetVideos(int uid, int lastVid);

        /**
         * Topic details and one page of its videos come back together in a single TopicVideoBean.
         */
        Observable<TopicVideoBean> requestTopicInfoAndVideos(int uid, int topicId, int page);

        Observable<List<VideoBean>> getNetVideosByMusic(int musicId, int page);

        Observable<List<VideoBean>> requestHotVideoList(int uid, int page);

        /**
         * Sends both uid and fid, the same pair that getUserFavortVideoList sends.
         */
        Observable<List<VideoBean>> getUserVideoLists(int uid, int fid, int page);

        /**
         * Both the category id and the type are sent with every page request.
         */
        Observable<List<VideoBean>> requestVideoListByType(int uid, int categoryId, int type, int page);

        Observable<List<VideoBean>> getUserFavortVideoList(int uid, int fid, int page);

        /**
         * Emits one VideoBean rather than a list, and its result goes to the View's
         * requestVideoInfo.
         */
        Observable<VideoBean> getVideoInfo(int videoId, int userId);

    }

    interface View extends BaseView {

        void requestNetVideos(List<VideoBean> newList);

        void requestTopicInfoAndVideosSuccess(TopicVideoBean result);

        void requestNetVideosByMusic(List<VideoBean> result);

        void requestHotVideo(List<VideoBean> result);

        /**
         * Error callback of requestVideoFromNet; errorCode is the code of the failed request.
         */
        void onNetError(String msg, int errorCode);

        void requestUserWorkVideoList(List<VideoBean> result);

        void requestVideoListByTypeSuccess(List<VideoBean> result);

        void requestUserFavortVideoList(List<VideoBean> result);

        void onCommentSuccess(CommentBean result);

        void requestMoreCommentList(List<CommentBean> result);

        void requestVideoInfo(VideoBean result);

    }

    /**
     * The showDialog flags are absent from the Model methods, so they only steer presenter-side
     * handling of the results.
     */
    abstract static class Presenter extends BasePresenter<View, Model> {

        /**
         * Takes no showDialog flag, unlike the other list requests.
         */
        public abstract void requestVideoFromNet(int uid, int lastVid);

        public abstract void requestTopicInfoAndVideos(int uid, int topicId, int page, boolean showDialog);

        public abstract void requestVideoFromNetByMusic(int musicId, int page, boolean showDialog);

        public abstract void requestHotVideoList(int uid, int page, boolean showDialog);

        public abstract void requestUserWorkVideo(int uid, int fid, int page, boolean showDialog);

        public abstract void requestVideoListByType(int uid, int categoryId, int type, int page, boolean showDialog);

        public abstract void requestUserFavortVideo(int uid, int fid, int page, boolean showDialog);

        public abstract void getVideoInfo(int videoId, int userId);

    }
}
