/*
 * Submits a user's feedback text and phone number through the model and reports the outcome to the
 * view, with the view's loading indicator shown around the request.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.home.mvp.contract.FeedbackContract;

public class FeedbackPresenter extends FeedbackContract.Presenter {
    @Override
    public void feedback(int uid, String content, String phone) {
        mRxManage.add(mModel.feedback(uid, content, phone)
                .subscribe(new RxSubscriber<BaseRespose>(mContext,false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator is shown before the request runs and is cleared
                        // in _onNext, after the view has the response, or in _onError.
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(BaseRespose o) {
                        // The view gets the raw BaseRespose, so any check of its code happens
                        // there. A failed request takes _onError instead.
                        mView.feedback(o);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        mView.stopLoading();
                        // Only the message is shown; the error code is dropped.
                        mView.showErrorTip(message);
                    }
                }));
    }
}
