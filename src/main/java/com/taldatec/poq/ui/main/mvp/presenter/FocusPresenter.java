/*
 * Fetches feed videos for a user and passes uid and lastVid to the model unchanged. The resulting
 * list goes to requestNetVideos. Loading is shown in onStart and hidden once the list has been
 * delivered.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp.contract.FocusContract;

import java.util.List;

public class FocusPresenter extends FocusContract.Presenter {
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
                // A failure goes only to onNetError with the message and code; this path never
                // calls stopLoading.
                mView.onNetError(message,code);
            }
        }));
    }
}
