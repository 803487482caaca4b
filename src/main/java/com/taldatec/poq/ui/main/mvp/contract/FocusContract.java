package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

public interface FocusContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * The user comes first and the last video id second, as in getNetVideos; both are int, so
         * a swap compiles silently.
         */
        public abstract void requestVideoFromNet(int uid, int lastVid);
    }

    interface Model extends BaseModel {
        Observable<List<VideoBean>> getNetVideos(int uid, int lastVid);
    }

    interface View extends BaseView {
        void requestNetVideos(List<VideoBean> videos);

        /**
         * Gets an error message and code instead of a list.
         */
        void onNetError(String s, int code);
    }
}
