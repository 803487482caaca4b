/*
 * Declares the three roles for requesting a verification code for a phone number: the model
 * returns the server response as an Observable, the presenter starts the request, and the view
 * receives either the response with the phone number or an error code.
 */
package com.taldatec.poq.ui.login.mvp;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;

import rx.Observable;

public interface PhoneLogin1Contract {
    interface Model extends BaseModel {
        Observable<BaseRespose> getVerifyCode(String phone);
    }

    interface View extends BaseView {
        void getVerifyCode(BaseRespose detaiInfo, String phoneNumber);

        void getVerifyCodeFail(int errorCode);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void requestVerifyCode(String phoneNumber);
    }
}
