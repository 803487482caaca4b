package com.taldatec.poq.ui.main.mvp_v_1_1.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.VideoListByTypeContract;

import java.util.List;

public class VideoListByTypePresenter extends VideoListByTypeContract.Presenter {

    @Override
    public void requestVideoList(int typeId, int page, int pageSize, int sortBy, boolean isLoad) {
        mRxManage.add(mModel.requestVideoList(typeId, page, pageSize, sortBy).subscribe(new RxSubscriber<List<VideoBean>>(mContext, isLoad) {
            @Override
            protected void _onNext(List<VideoBean> list) {
                mView.requestVideoListSuccess(list);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestTalentUser(int page, int pageSize) {
        mRxManage.add(mModel.requestVideoTalentUser(page, pageSize).subscribe(new RxSubscriber<List<TopUser>>(mContext, false) {
            @Override
            protected void _onNext(List<TopUser> list) {
                mView.requestVideoTalentUserListSuccess(list);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }
}
