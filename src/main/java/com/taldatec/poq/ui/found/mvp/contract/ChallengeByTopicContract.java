package com.taldatec.poq.ui.found.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.TopicVideoBean;

import rx.Observable;

/**
 * Contract for the topic screen. Each Model request has one matching View callback, and the
 * Presenter is bound to this View and Model through BasePresenter's type parameters.
 */
public interface ChallengeByTopicContract {
    interface View extends BaseView {
        void requestTopicInfoAndVideosSuccess(TopicVideoBean data);
    }

    interface Model extends BaseModel {
        Observable<TopicVideoBean> requestTopicInfoAndVideos(int uid, int topicId, int page);
    }

    /**
     * isShowLoading exists only on the Presenter side; the Model request takes just uid, topicId
     * and page.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void requestTopicInfoAndVideos(int uid, int topicId, int page, boolean isShowLoading);
    }
}
