/*
 * Loads the discover screen's data: banners, topic types with their videos, video types and
 * popular users. Each request subscribes to a model call and registers the subscription with
 * mRxManage. A successful list goes unchanged to the matching view callback. Every failure sends
 * only its message to showErrorTip, and the error code is not used.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.BannerBean;
import com.taldatec.poq.bean.NewTopicType;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.NewFoundContract;

import java.util.List;

public class NewFoundPresenter extends NewFoundContract.Presenter {

    @Override
    public void requestBanner() {
        // The second RxSubscriber argument is fixed to false here, as for video types and hot
        // users. Only requestTopicTypeVideos lets the caller choose it, through isLoading.
        mRxManage.add(mModel.requestBannder().subscribe(new RxSubscriber<List<BannerBean>>(mContext, false) {
            @Override
            protected void _onNext(List<BannerBean> banners) {
                mView.requestBanner(banners);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestTopicTypeVideos(int uid, int page, boolean isLoading) {
        // uid and page reach the model unchanged, and the view gets each page as delivered, so any
        // merging of pages is left to the view.
        mRxManage.add(mModel.requestTopicTypeVideos(uid, page).subscribe(new RxSubscriber<List<NewTopicType>>(mContext, isLoading) {
            @Override
            protected void _onNext(List<NewTopicType> topicTypes) {
                mView.requestTopicTypeVideosSuccess(topicTypes);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestVideoType() {
        mRxManage.add(mModel.requestVideoType().subscribe(new RxSubscriber<List<VideoType>>(mContext, false) {
            @Override
            protected void _onNext(List<VideoType> types) {
                mView.requestVideoTypeSuccess(types);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestHotUser(int page) {
        // Only page goes to the model, and no user id is sent for the popular users list.
        mRxManage.add(mModel.requestHotUser(page).subscribe(new RxSubscriber<List<TopUser>>(mContext, false) {
            @Override
            protected void _onNext(List<TopUser> users) {
                mView.requestHotUserSuccess(users);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }
}
