/*
 * Declares profile editing and Weibo binding, both sent as prebuilt RequestBody objects. An update
 * yields a MyUserBean for updateUserInfoResult or an error id for updateFail, while binding
 * reports only success or failure.
 */
package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.bean.MyUserBean;

import rx.Observable;

import okhttp3.RequestBody;

public interface UpdateUserInfoContract {

    interface Model extends BaseModel {

        Observable<MyUserBean> updateUserInfo(RequestBody body);
        /**
         * Emits the whole response rather than an unwrapped payload, unlike updateUserInfo.
         */
        Observable<BaseRespose> bindWeibo(RequestBody body);
    }

    interface View extends BaseView {

        void bindSuccess();
        void updateUserInfoResult(MyUserBean result);
        void updateFail(int errId);
        void bindFail();
    }

    abstract static class Presenter extends BasePresenter<View, Model> {

        public abstract void updateUserInfo(RequestBody requestBody);
        public abstract void bindWeibo(RequestBody requestBody);
    }
}
