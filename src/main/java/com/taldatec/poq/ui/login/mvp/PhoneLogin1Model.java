/*
 * Fetches a verification code through the Api client from getDefault(1) and returns the server
 * response as an Observable composed with RxSchedulers.io_main.
 */
package com.taldatec.poq.ui.login.mvp;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;

import rx.Observable;
import rx.functions.Func1;

public class PhoneLogin1Model implements PhoneLogin1Contract.Model {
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
}
