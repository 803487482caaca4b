package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

public interface RecommendContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Page comes first, userId second. Both are int, so a swap compiles without error.
         */
        public abstract void requestVideoFromNet(int page, int userId);
    }

    interface Model extends BaseModel {
        /**
         * The Model takes the same order, page then userId.
         */
        Observable<List<VideoBean>> getNetVideos(int page, int userId);
    }

    interface View extends BaseView {
        void requestNetVideos(List<VideoBean> videos);

        /**
         * Gets an error message and code in place of a video list.
         */
        void onNetError(String s, int code);
    }
}
