/*
 * Ties a video list screen together: the Presenter asks the Model for videos after a given last
 * video id, and the View gets either the list or an error.
 */
package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

public interface LatestContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * User first, last video id second, both int, matching getNetVideos below.
         */
        public abstract void requestVideoFromNet(int uid, int lastVid);
    }

    interface Model extends BaseModel {
        Observable<List<VideoBean>> getNetVideos(int uid, int lastVid);
    }

    interface View extends BaseView {
        void requestNetVideos(List<VideoBean> videos);

        /**
         * Error path for the request, carrying a message and a numeric code.
         */
        void onNetError(String s, int code);
    }
}
