/*
 * Declares phone login in two steps: requesting a verification code, then logging in with the
 * phone and that code. The model exposes both requests as Observables, the presenter starts them,
 * and the view receives results or failures. A login failure carries no error code, unlike a
 * failed code request.
 */
package com.taldatec.poq.ui.login.mvp;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.bean.MyUserBean;

import rx.Observable;

public interface PhoneLoginContract {
    interface Model extends BaseModel {
        Observable<BaseRespose> getVerifyCode(String phone);
        Observable<MyUserBean> loginPhone(String phone, String vcode);
    }

    interface View extends BaseView {
        void getVerifyCode(BaseRespose detaiInfo);
        void getVerifyCodeFail(int errorCode);
        void loginPhoneResult(MyUserBean detailInfo);
        void loginPhoneFail();
    }



    abstract class Presenter extends BasePresenter<PhoneLoginContract.View, PhoneLoginContract.Model> {
        public abstract void requestVerifyCode(String phoneNumber);
        public abstract void loginPhone(String phone,String vcode);
    }
}
