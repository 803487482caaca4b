/*
 * Loads ranking data: popular videos, top users of a category and popular users. Each request
 * registers its subscription with mRxManage and passes the caller's isLoading flag on to
 * RxSubscriber. A successful list goes to the matching view callback, and each failure reports
 * only its message through showErrorTip, ignoring the code.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.TopTenContract;

import java.util.List;

public class TopTenPresenter extends TopTenContract.Presenter {

    @Override
    public void requestHotVideoList(int uid, int page, boolean isLoading) {
        mRxManage.add(mModel.requestHotVideoList(uid, page).subscribe(new RxSubscriber<List<VideoBean>>(mContext, isLoading) {
            @Override
            protected void _onNext(List<VideoBean> list) {
                // The list is handed over as it arrives, with no filtering or paging done here.
                mView.requestVideoListSuccess(list);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestTalentUser(int categoryId, int page, boolean isLoading) {
        // The model call is requestVideoTalentUser, and its result goes to
        // requestVideoTalentUserListSuccess. categoryId and page pass through unchanged.
        mRxManage.add(mModel.requestVideoTalentUser(categoryId, page).subscribe(new RxSubscriber<List<TopUser>>(mContext, isLoading) {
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

    @Override
    public void requestHotUser(int page, boolean isLoading) {
        mRxManage.add(mModel.requestHotUser(page).subscribe(new RxSubscriber<List<TopUser>>(mContext, isLoading) {
            @Override
            protected void _onNext(List<TopUser> list) {
                mView.requestHotUserSuccess(list);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }
}
