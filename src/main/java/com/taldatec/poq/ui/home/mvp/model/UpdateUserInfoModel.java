/*
 * Sends profile updates and Weibo binding requests to the server, each as a RequestBody built by
 * the caller. updateUserInfo emits the unwrapped MyUserBean, while bindWeibo emits the whole
 * BaseRespose.
 */
package com.taldatec.poq.ui.home.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.home.mvp.contract.UpdateUserInfoContract;

import rx.Observable;
import rx.functions.Func1;

import okhttp3.RequestBody;

public class UpdateUserInfoModel implements UpdateUserInfoContract.Model {
    @Override
    public Observable<MyUserBean> updateUserInfo(RequestBody requestBody) {
        // The map returns its input unchanged, and RxHelper.handleResult() then reduces the
        // response to its MyUserBean payload.
        return Api.getDefault(1).updateUserInfo(requestBody)
                .map(new Func1<BaseRespose<MyUserBean>, BaseRespose<MyUserBean>>() {
                    @Override
                    public BaseRespose<MyUserBean> call(BaseRespose<MyUserBean> myUserBeanBaseRespose) {
                        return myUserBeanBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<BaseRespose> bindWeibo(RequestBody requestBody) {
        // Composed with RxSchedulers.io_main() instead of handleResult, so the caller receives the
        // full response, status included, rather than a payload.
        return Api.getDefault(1).bindWeiBo(requestBody)
                .map(new Func1<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose baseRespose) {
                        return baseRespose;
                    }
                }).compose(RxSchedulers.io_main());
    }
}
