/*
 * Fetches the message list through the model, with RxSchedulers.io_main() composed in, and gives
 * it to the view in reverse order. getMessage and initMessage differ only in which model call they
 * subscribe to. Both deliver to mView.getMessage and register their subscription with mRxManage.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.message.NewMessageBean;
import com.taldatec.poq.ui.main.mvp.contract.NewMessageContract;

import java.util.Collections;
import java.util.List;

public class NewMessagePresenter extends NewMessageContract.Presenter {
    @Override
    public void getMessage() {
        mRxManage.add(mModel.getMessage().compose(RxSchedulers.<List<NewMessageBean>>io_main()).subscribe(new RxSubscriber<List<NewMessageBean>>(mContext,false) {
            @Override
            protected void _onNext(List<NewMessageBean> beanList) {
                // A null list is dropped without calling the view; an empty list still reaches it.
                if(beanList != null){
                    // Reverses the model's list in place before display, so [a, b, c] reaches the
                    // view as [c, b, a].
                    Collections.reverse(beanList);
                    mView.getMessage(beanList);
                }
            }

            // A failure produces no view callback, so the view keeps whatever it last showed.
            @Override
            protected void _onError(String message, int code) {

            }
        }));
    }

    @Override
    public void initMessage() {
        mRxManage.add(mModel.initMessage().compose(RxSchedulers.<List<NewMessageBean>>io_main()).subscribe(new RxSubscriber<List<NewMessageBean>>(mContext,false) {
            @Override
            protected void _onNext(List<NewMessageBean> beanList) {
                // Same null check and in-place reversal as getMessage, and the result goes to the
                // same view method.
                if(beanList != null){
                    Collections.reverse(beanList);
                    mView.getMessage(beanList);
                }
            }

            @Override
            protected void _onError(String message, int code) {

            }
        }));
    }
}
