package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

/**
 * Contract for the vertical video detail feed. Several sources feed it: latest, by music, hot, by
 * type, a user's works, a user's favorites and topics.
 */
public interface NewVideoDetailContract {

    interface Model extends BaseModel {

        Observable<List<VideoBean>> getNetVideos(int page, int count);

        Observable<TopicVideoBean> requestTopicInfoAndVideos(int topicId, int page, int pageSize);

        Observable<List<VideoBean>> getNetVideosByMusic(int page, int count);

        Observable<List<VideoBean>> requestHotVideoList(int pageIndex, int size);

        Observable<List<VideoBean>> getUserVideoLists(int uid, int page, int pageSize);

        /**
         * Both the type id and the sub-type id are sent with every page request.
         */
        Observable<List<VideoBean>> requestVideoListByType(int typeId, int subTypeId, int pageIndex, int size);

        Observable<List<VideoBean>> getUserFavortVideoList(int userId, int page, int pageSize);

        /**
         * Loads a single video; userId is sent along with videoId.
         */
        Observable<VideoBean> getVideoInfo(int videoId, int userId);

    }

    interface View extends BaseView {

        void requestNetVideos(List<VideoBean> newList);

        void requestTopicInfoAndVideosSuccess(TopicVideoBean result);

        void requestNetVideosByMusic(List<VideoBean> result);

        void requestHotVideo(List<VideoBean> result);

        /**
         * One error callback serves every request; the int tells the view which request failed.
         */
        void onNetError(String msg, int type);

        void requestUserWorkVideoList(List<VideoBean> result);

        void requestVideoListByTypeSuccess(List<VideoBean> result);

        void requestUserFavortVideoList(List<VideoBean> result);

        void onCommentSuccess(CommentBean result);

        void requestMoreCommentList(List<CommentBean> result);

        void requestVideoInfo(VideoBean result);

    }

    /**
     * The boolean flags (first, b, isRefresh) are absent from the Model methods, so they only
     * steer presenter-side handling of the results.
     */
    abstract static class Presenter extends BasePresenter<View, Model> {

        public abstract void requestVideoFromNet(int page, int count);

        public abstract void requestTopicInfoAndVideos(int topicId, int page, int pageSize, boolean first);

        public abstract void requestVideoFromNetByMusic(int page, int size, boolean b);

        public abstract void requestHotVideoList(int page, int pageSize, boolean isRefresh);

        public abstract void requestUserWorkVideo(int uid, int page, int pageSize, boolean isRefresh);

        public abstract void requestVideoListByType(int catId, int subCatId, int page, int pageSize, boolean isRefresh);

        public abstract void requestUserFavortVideo(int uid, int page, int pageSize, boolean isRefresh);

        public abstract void getVideoInfo(int videoId, int userId);

    }
}
