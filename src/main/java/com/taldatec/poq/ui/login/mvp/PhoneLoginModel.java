/*
 * Issues the two server requests behind phone login through the Api client from getDefault(1). The
 * verification-code request passes the raw response through and composes RxSchedulers.io_main,
 * leaving the success check on the response code to the presenter. The login request instead
 * composes RxHelper.handleResult, so the caller receives a MyUserBean and not the wrapped
 * response.
 */
package com.taldatec.poq.ui.login.mvp;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MyUserBean;

import rx.Observable;
import rx.functions.Func1;

/**
 * 手机验证码登录
 *
 */
public class PhoneLoginModel implements PhoneLoginContract.Model {
    @Override
    public Observable<BaseRespose> getVerifyCode(String phoneNumber) {
        return Api.getDefault(1).getVerifyCode(phoneNumber)
                .map(new Func1<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose response) {
                        return response;
                    }
                })
                .compose(RxSchedulers.<BaseRespose>io_main());
    }

    @Override
    public Observable<MyUserBean> loginPhone(String phone, String vcode) {
        // handleResult yields Observable<MyUserBean> from the wrapped response, so the presenter sees
        // only the user and never the response code.
        return Api.getDefault(1).phoneLogin(phone,vcode)
                .map(new Func1<BaseRespose<MyUserBean>, BaseRespose<MyUserBean>>() {
                    @Override
                    public BaseRespose<MyUserBean> call(BaseRespose<MyUserBean> phoneInfo) {
                        return phoneInfo;
                    }
                })
                .compose(RxHelper.<MyUserBean>handleResult());
    }
}
