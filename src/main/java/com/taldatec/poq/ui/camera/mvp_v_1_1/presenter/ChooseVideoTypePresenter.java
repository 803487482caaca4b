package com.taldatec.poq.ui.camera.mvp_v_1_1.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.ui.camera.mvp_v_1_1.contract.ChooseVideoTypeContract;

import java.util.List;

public class ChooseVideoTypePresenter extends ChooseVideoTypeContract.Presenter{

    @Override
    public void requestVideoType() {
        mRxManage.add(mModel.requestVideoType().subscribe(new RxSubscriber<List<VideoType>>(mContext,false) {

            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator shows when the subscription starts and is hidden in
                // _onNext, after the list is handed to the view, or in _onError.
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoType> videoType) {
                mView.requestVideoTypeSuccess(videoType);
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
