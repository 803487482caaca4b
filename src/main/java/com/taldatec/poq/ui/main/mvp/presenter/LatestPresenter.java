/*
 * Loads feed videos for a user, forwarding uid and lastVid to getNetVideos unchanged. The
 * VideoBean list reaches requestNetVideos before loading is hidden, and onStart shows the loading
 * text.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp.contract.LatestContract;

import java.util.List;

public class LatestPresenter extends LatestContract.Presenter {

    @Override
    public void requestVideoFromNet(int uid, int lastVid) {
        mRxManage.add(mModel.getNetVideos(uid, lastVid).subscribe(new RxSubscriber<List<VideoBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }
            @Override
            protected void _onNext(List<VideoBean> videoBeanList) {
                mView.requestNetVideos(videoBeanList);
                mView.stopLoading();
            }
            @Override
            protected void _onError(String message,int code) {
                // Errors skip stopLoading and pass the message and code to onNetError.
                mView.onNetError(message,code);
            }
        }));

    }
}
