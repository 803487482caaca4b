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
         * uid comes first, page second. Both are int, so a swap compiles without error.
         */
        public abstract void requestVideoFromNet(int uid, int page);
    }

    interface Model extends BaseModel {
        /**
         * The Model takes the same order, uid then page.
         */
        Observable<List<VideoBean>> getNetVideos(int uid, int page);
    }

    interface View extends BaseView {
        void requestNetVideos(List<VideoBean> videos);

        /**
         * Gets an error message and code in place of a video list.
         */
        void onNetError(String s, int code);
    }
}
