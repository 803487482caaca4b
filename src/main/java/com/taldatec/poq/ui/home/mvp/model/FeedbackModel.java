/*
 * Sends feedback to the server through Api and hands back the raw BaseRespose.
 */
package com.taldatec.poq.ui.home.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.ui.home.mvp.contract.FeedbackContract;

import rx.Observable;
import rx.functions.Func1;

public class FeedbackModel implements FeedbackContract.Model {
    @Override
    public Observable<BaseRespose> feedback(int uid, String content, String phone) {
        // The map returns its input unchanged, and io_main is applied without
        // RxHelper.handleResult, so callers get the whole response rather than an unwrapped
        // payload.
        return Api.getDefault(1).feedback(uid, content, phone)
                .map(new Func1<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose baseRespose) {
                        return baseRespose;
                    }
                }).compose(RxSchedulers.io_main());
    }
}
