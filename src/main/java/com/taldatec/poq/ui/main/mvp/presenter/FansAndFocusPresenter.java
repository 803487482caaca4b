/*
 * Loads paged lists of followed users and of fans for a userId/touserId pair and gives each list
 * to its own view method. Both methods follow the same steps. Loading is shown in onStart. On
 * success the list is delivered and loading is hidden. On failure loading is hidden and the server
 * message is shown as an error tip.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.ui.main.mvp.contract.FansAndFocusContract;

import java.util.List;

public class FansAndFocusPresenter extends FansAndFocusContract.Presenter {

    @Override
    public void getFollowList(int userId, int touserId, int page,boolean showDialog) {
        // showDialog goes straight to the subscriber. The other presenters here pass false.
        mRxManage.add(mModel.getFollowList(userId,touserId,page).subscribe(new RxSubscriber<List<BaseUser>>(mContext,showDialog) {
            @Override
            public void onStart() {
                super.onStart();
                // The view's loading state is set here whatever showDialog is.
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<BaseUser> followBeans) {
                // The list is passed on as received, so an empty page still reaches getFollowList.
                mView.getFollowList(followBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message,int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void getFansList(int userId, int touserId, int page,boolean showDialog) {
        // Same flow as getFollowList, but for the fans list. showDialog is again handed to the
        // subscriber.
        mRxManage.add(mModel.getFansList(userId,touserId,page).subscribe(new RxSubscriber<List<BaseUser>>(mContext,showDialog) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<BaseUser> fansBeans) {
                // The list goes to getFansList and only then is the indicator hidden.
                mView.getFansList(fansBeans);
                mView.stopLoading();
            }
            @Override
            protected void _onError(String message,int code) {
                // The code argument is ignored; only the message reaches the view.
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }
}
