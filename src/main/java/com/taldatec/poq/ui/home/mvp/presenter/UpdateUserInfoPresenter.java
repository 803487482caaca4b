/*
 * Sends profile updates and a Weibo binding through the model as prebuilt OkHttp RequestBody
 * objects and reports success or failure to the view. Both requests show the view's loading
 * indicator in onStart. The caller builds each body, so its fields and encoding are set outside
 * this class.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.home.mvp.contract.UpdateUserInfoContract;

import okhttp3.RequestBody;

public class UpdateUserInfoPresenter extends UpdateUserInfoContract.Presenter {
    @Override
    public void updateUserInfo(RequestBody requestBody) {
        mRxManage.add(mModel.updateUserInfo(requestBody).subscribe(new RxSubscriber<MyUserBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(MyUserBean myUserBean) {
                // The view receives the MyUserBean that the model returns, not the body that was
                // sent.
                mView.updateUserInfoResult(myUserBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                // Only the error code is forwarded to updateFail; the message is dropped.
                mView.updateFail(code);
            }
        }));
    }

    @Override
    public void bindWeibo(RequestBody requestBody) {
        mRxManage.add(mModel.bindWeibo(requestBody).subscribe(new RxSubscriber<BaseRespose>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseRespose baseRespose) {
                // The indicator is cleared before the code is checked, so it ends on both
                // branches.
                mView.stopLoading();
                // Code 0 is the only success. A response with any other code and a failed request
                // both end in bindFail, so the view cannot tell them apart.
                if (baseRespose.code == 0){
                    mView.bindSuccess();
                }else{
                    mView.bindFail();
                }
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.bindFail();
            }
        }));
    }
}
