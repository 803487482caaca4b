/*
 * Loads one page of videos for a user id and passes them to the view, showing loading text from
 * onStart until the list arrives. A success goes to requestNetVideos and a failure to onNetError.
 * Unlike NewMessagePresenter, no scheduler is composed here.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp.contract.RecommendContract;

import java.util.List;

public class RecommendPresenter extends RecommendContract.Presenter {
    @Override
    public void requestVideoFromNet(int uid, int page) {
        mRxManage.add(mModel.getNetVideos(uid,page)
                .subscribe(new RxSubscriber<List<VideoBean>>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(List<VideoBean> videoBeans) {
                        // The list is delivered before stopLoading, so the view already has the
                        // data when the indicator is cleared.
                        mView.requestNetVideos(videoBeans);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // Passes the message and code on unchanged; unlike _onNext, this path
                        // makes no stopLoading call.
                        mView.onNetError(message, code);
                    }
                }));
    }
}
