/*
 * Asks the model for the do-not-disturb setting between a user and a friend and passes the
 * DisturbBean to the view's doNotDisturb, with no loading indicator.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.message.DisturbBean;
import com.taldatec.poq.ui.main.mvp.contract.ChatContract;

public class ChatPresenter extends ChatContract.Presenter {
    @Override
    public void noMessageType(int uid,int friendId) {
        mRxManage.add(mModel.noMessageType(uid, friendId).subscribe(new RxSubscriber<DisturbBean>(mContext,false) {
            @Override
            protected void _onNext(DisturbBean disturbBean) {
                mView.doNotDisturb(disturbBean);
            }

            @Override
            protected void _onError(String message,int code) {}
        }));
    }
}
