/*
 * Defines the MVP contract for fetching the list of video types: the model returns the list as an
 * Observable, the presenter drives the request and the view receives the list.
 */
package com.taldatec.poq.ui.camera.mvp_v_1_1.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.VideoType;

import rx.Observable;

import java.util.List;

public interface ChooseVideoTypeContract {
    interface Model extends BaseModel {
        Observable<List<VideoType>> requestVideoType();
    }

    interface View extends BaseView {
        void requestVideoTypeSuccess(List<VideoType> videoType);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void requestVideoType();
    }
}
