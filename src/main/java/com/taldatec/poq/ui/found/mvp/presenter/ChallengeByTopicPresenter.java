/*
 * Turns the View's request for a topic and its videos into a Model call. The subscription is added
 * to mRxManage. The loading view is shown when the subscription starts and stopped once the
 * TopicVideoBean reaches the View or an error arrives.
 */
package com.taldatec.poq.ui.found.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.ui.found.mvp.contract.ChallengeByTopicContract;

public class ChallengeByTopicPresenter extends ChallengeByTopicContract.Presenter {
    @Override
    public void requestTopicInfoAndVideos(int uid, int topicId, int page, boolean isShowLoading) {
        mRxManage.add(mModel.requestTopicInfoAndVideos(uid, topicId, page)
                .subscribe(new RxSubscriber<TopicVideoBean>(mContext, isShowLoading) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // This runs after super.onStart on each subscription, whatever the value
                        // of isShowLoading. That flag only goes to the RxSubscriber constructor.
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(TopicVideoBean topicVideoBean) {
                        mView.requestTopicInfoAndVideosSuccess(topicVideoBean);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // On error the loading view is stopped, but the View gets no message and
                        // no callback.
                        mView.stopLoading();
                    }
                }));
    }
}
