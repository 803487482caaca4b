/*
 * Creates a topic for a user from a name and an introduction, then hands the returned
 * CreateTopicBean to the view. A loading indicator covers the request: it appears in onStart and
 * is hidden after the result is delivered, or before the error tip is shown.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.CreateTopicBean;
import com.taldatec.poq.ui.main.mvp.contract.CreateTopicContract;

public class CreateTopicPresenter extends CreateTopicContract.Presenter {
    @Override
    public void createTopic(int uid,String name,String introduce) {
        mRxManage.add(mModel.createTopic(uid,name,introduce).subscribe(new RxSubscriber<CreateTopicBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }
            @Override
            protected void _onNext(CreateTopicBean createTopicBean) {
                mView.createTopic(createTopicBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message,int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }
}
