package com.taldatec.poq.ui.login.mvp;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;

import g.c.d_2;
import g.e_2;

public class PhoneLogin1Model implements PhoneLogin1Contract.Model {
    @Override
    public e_2<BaseRespose> getVerifyCode(String phoneNumber) {
        // Each response is returned unchanged, so the presenter still sees the code field; io_main
        // is applied to the result.
        return Api.getDefault(1).getVerifyCode(phoneNumber)
                .c(new d_2<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose BaseRespose) {
                        return BaseRespose;
                    }
                })
                .a(RxSchedulers.<BaseRespose>io_main());
    }
}
