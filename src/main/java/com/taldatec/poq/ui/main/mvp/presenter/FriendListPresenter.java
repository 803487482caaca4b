/*
 * Fetches one page of friends as BaseUser items and passes the list to the view's getFriendList,
 * hiding loading right after the list is delivered.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.ui.main.mvp.contract.FriendListContract;

import java.util.List;

public class FriendListPresenter extends FriendListContract.Presenter {
    @Override
    public void requestFriendList(int uid, int fid,int page) {
        // fid and page go to getFriendList unchanged. The loading indicator is shown from onStart
        // until the list arrives.
        mRxManage.add(mModel.getFriendList(uid,fid,page).subscribe(new RxSubscriber<List<BaseUser>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<BaseUser> baseUsers) {
                // An empty list is still delivered to the view.
                mView.getFriendList(baseUsers);
                mView.stopLoading();
            }
            @Override
            protected void _onError(String message,int code) {
                // Most presenters here show a plain tip on failure. This one calls onNetError with
                // both message and code, after the indicator is hidden.
                mView.stopLoading();
                mView.onNetError(message, code);
            }
        }));
    }
}
