/*
 * Defines the model, view and presenter roles for a screen built from banners, topic-type video
 * pages, video types and a paged hot-user list. Each presenter method is paired with one Model
 * Observable and one View success callback. The View declares success callbacks only.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.BannerBean;
import com.taldatec.poq.bean.NewTopicType;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoType;

import rx.Observable;

import java.util.List;

public interface NewFoundContract {

    interface Model extends BaseModel {
        /**
         * Spelled requestBannder here, while the presenter and the view use requestBanner.
         */
        Observable<List<BannerBean>> requestBannder();

        Observable<List<NewTopicType>> requestTopicTypeVideos(int uid, int page);

        Observable<List<VideoType>> requestVideoType();

        Observable<List<TopUser>> requestHotUser(int page);
    }

    interface View extends BaseView {
        void requestBanner(List<BannerBean> bannerBeen);
        void requestTopicTypeVideosSuccess(List<NewTopicType> topicTypes);
        void requestVideoTypeSuccess(List<VideoType> types);
        void requestHotUserSuccess(List<TopUser> users);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void requestBanner();
        /**
         * isLoading exists only at the presenter level; the matching Model call takes just uid and
         * page.
         */
        public abstract void requestTopicTypeVideos(int uid, int page,boolean isLoading);
        public abstract void requestVideoType();
        public abstract void requestHotUser(int page);
    }
}
