/*
 * Loads a music track's details and the pages of videos that use it, delivering each to the view
 * behind the loading indicator.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.mvp.contract.SingleMusicContract;

import java.util.List;

public class SingleMusicPresenter extends SingleMusicContract.Presenter {
    @Override
    public void requestVideoFromNet(int musicId, int page,boolean showDialog) {
        // musicId and page go to the model. showDialog is passed to RxSubscriber, while the view's
        // indicator is shown regardless.
        mRxManage.add(mModel.getNetVideos(musicId,page).subscribe(new RxSubscriber<List<VideoBean>>(mContext,showDialog) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoBean> videoBeans) {
                mView.requestNetVideos(videoBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                // On failure the indicator is cleared, but the view gets neither data nor a
                // message.
                mView.stopLoading();
            }
        }));
    }

    @Override
    public void requestMusicInfo(int id,int userId) {
        // Track details are fetched for id and userId and reach requestMusicInfo before loading is
        // cleared. A failure likewise only clears the indicator.
        mRxManage.add(mModel.getMusicInfo(id,userId).subscribe(new RxSubscriber<MusicBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(MusicBean musicBeen) {
                mView.requestMusicInfo(musicBeen);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
            }
        }));
    }

}
