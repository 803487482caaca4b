/*
 * Loads a user's profile, their video list and their favorited video list, and toggles following,
 * by handing the given ids to mModel and subscribing to the stream it returns. Each request
 * registers its subscription with mRxManage. Each request shows a loading indicator through mView
 * when the subscription starts and clears it on either a result or an error. Results go to a
 * matching mView callback, while stream errors are shown as a short toast. mModel, mView, mContext
 * and mRxManage come from UserInfoContract.Presenter, so they have to be set before any of these
 * methods runs.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.mvp.contract.UserInfoContract;

import java.util.List;

public class UserInfoPresenter extends UserInfoContract.Presenter {

    @Override
    public void getUserInfo(int uid, int fid) {
        // The model's stream is subscribed at once, and the subscription is kept in mRxManage next
        // to those of the other requests.
        mRxManage.add(mModel.getUserInfo(uid, fid)
                .subscribe(new RxSubscriber<BaseUser>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(BaseUser user) {
                        // The profile reaches the view before the loading indicator is cleared.
                        mView.requestUserInfo(user);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // A failure only clears the indicator and toasts the message, and the view
                        // gets no callback, so it keeps whatever it showed before.
                        mView.stopLoading();
                        ToastUitl.showShort(message);
                    }
                }));
    }

    @Override
    public void requestVideo(int uid, int fid, int page, boolean first) {
        // This is the same flow as getUserInfo, but it fetches the given page of videos and hands
        // the list to requestVideoList.
        mRxManage.add(mModel.getVideoLists(uid, fid, page)
                .subscribe(new RxSubscriber<List<VideoBean>>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(List<VideoBean> videoBeanList) {
                        mView.requestVideoList(videoBeanList);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        mView.stopLoading();
                        ToastUitl.showShort(message);
                    }
                }));
    }

    @Override
    public void requestFavortVideo(int uid, int fid, int page, boolean first) {
        // This is the same flow as requestVideo, except that the favorited list is fetched and
        // handed to requestFavortVideoList.
        mRxManage.add(mModel.getFavortVideoList(uid, fid, page)
                .subscribe(new RxSubscriber<List<VideoBean>>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(List<VideoBean> videoBeanList) {
                        mView.requestFavortVideoList(videoBeanList);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        mView.stopLoading();
                        ToastUitl.showShort(message);
                    }
                }));
    }

    @Override
    public void setFollow(int userId, int artistId) {
        // Unlike the other requests, both the error path and a response with code 1 toast the
        // fixed follow_fail string instead of a server message.
        mRxManage.add(mModel.setFollow(userId, artistId)
                .subscribe(new RxSubscriber<BaseRespose>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(BaseRespose baseRespose) {
                        // A code of 1 counts as failure and shows a toast. Any other code
                        // counts as success, and msg is passed to the view.
                        if (baseRespose.code == 1) {
                            // 关注失败
                            mView.stopLoading();
                            ToastUitl.showShort(mContext.getResources().getString(R.string.follow_fail));
                        } else {
                            // 关注成功
                            mView.setFollowResult(baseRespose.msg);
                            mView.stopLoading();
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        mView.stopLoading();
                        // The error message from the stream is dropped here, so the user sees the
                        // same follow_fail text as for a code-1 response.
                        ToastUitl.showShort(mContext.getResources().getString(R.string.follow_fail));
                    }
                }));
    }
}
