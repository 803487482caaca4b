/*
 * Requests one splash picture as a BannerBean; the View then gets either requestSplashPicSuucess
 * with the bean or requestSplashPicFail.
 */
package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.BannerBean;

import rx.Observable;

public interface WelContract {
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void requestSplashPic();
    }

    interface Model extends BaseModel {
        Observable<BannerBean> requestSplashPic();
    }

    interface View extends BaseView {
        void requestSplashPicSuucess(BannerBean bean);

        void requestSplashPicFail();
    }
}
