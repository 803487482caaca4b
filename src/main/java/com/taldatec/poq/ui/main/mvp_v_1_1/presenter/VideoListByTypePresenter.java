/*
 * Loads the videos of one category for a given sort order and page, plus the top users of that
 * category. Each result goes to its own view callback, and each failure's message goes to
 * showErrorTip.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.VideoListByTypeContract;

import java.util.List;

public class VideoListByTypePresenter extends VideoListByTypeContract.Presenter {

    @Override
    public void requestVideoList(int uid, int categoryId, int sortType, int page, boolean isLoad) {
        // uid, categoryId, sortType and page reach the model unchanged, and isLoad becomes the
        // RxSubscriber flag.
        mRxManage.add(mModel.requestVideoList(uid, categoryId, sortType, page).subscribe(new RxSubscriber<List<VideoBean>>(mContext, isLoad) {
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
    public void requestTalentUser(int categoryId, int page) {
        // Unlike the video list, this request always passes false to RxSubscriber and takes no
        // flag from the caller.
        mRxManage.add(mModel.requestVideoTalentUser(categoryId, page).subscribe(new RxSubscriber<List<TopUser>>(mContext, false) {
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
