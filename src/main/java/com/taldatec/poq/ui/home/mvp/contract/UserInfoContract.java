/*
 * Declares the user profile screen: the Model loads a user's info and two paged video lists, the
 * user's own works and favourites, and sets a follow relation. Each result goes to a matching View
 * callback.
 */
package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

public interface UserInfoContract {

    interface Model extends BaseModel {
        /**
         * Takes both uid and fid, the same pair that both video list requests pass.
         */
        Observable<BaseUser> getUserInfo(int uid, int fid);

        Observable<List<VideoBean>> getVideoLists(int uid, int fid, int page);

        Observable<List<VideoBean>> getFavortVideoList(int uid, int fid, int page);

        /**
         * Emits the raw response, but the View's setFollowResult takes a String, so the presenter
         * has to derive that text from the response.
         */
        Observable<BaseRespose> setFollow(int userId, int followId);
    }

    interface View extends BaseView {
        void requestUserInfo(BaseUser userInfo);

        void requestVideoList(List<VideoBean> newList);

        void requestFavortVideoList(List<VideoBean> result);

        void setFollowResult(String result);
    }

    abstract static class Presenter extends BasePresenter<View, Model> {

        public abstract void getUserInfo(int uid, int fid);

        /**
         * The first flag is not passed to getVideoLists; only uid, fid and page reach the server.
         */
        public abstract void requestVideo(int uid, int fid, int page, boolean first);

        public abstract void requestFavortVideo(int uid, int fid, int page, boolean first);

        public abstract void setFollow(int userId, int followId);
    }
}
