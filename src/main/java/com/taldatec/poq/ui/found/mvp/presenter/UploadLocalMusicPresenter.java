/*
 * Runs the two local-music requests through the Model and adds each subscription to mRxManage. The
 * verify list for a uid goes to the View as a List of VerifyLocalMusicBean. The upload result is
 * passed on as a BaseRespose.
 */
package com.taldatec.poq.ui.found.mvp.presenter;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VerifyLocalMusicBean;
import com.taldatec.poq.ui.found.mvp.contract.UploadLocalMusicContract;

import java.util.List;

/**
 * Both requests show the loading view in onStart after super.onStart. They stop it only after the
 * result or the error has reached the View.
 */
public class UploadLocalMusicPresenter extends UploadLocalMusicContract.Presenter {
    @Override
    public void requestVerifyLocalMusicList(int uid) {
        // uid is the only argument; no page number is sent.
        mRxManage.add(mModel.requestVerifyLocalMusicList(uid)
                .subscribe(new RxSubscriber<List<VerifyLocalMusicBean>>(mContext,false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(List<VerifyLocalMusicBean> musicBeans) {
                        // The list is passed to the View callback that shares the Presenter
                        // method's name, requestVerifyLocalMusicList.
                        mView.requestVerifyLocalMusicList(musicBeans);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // Unlike SearchPresenter, the error tip is shown first and the loading
                        // view is stopped afterwards.
                        mView.showErrorTip(message);
                        mView.stopLoading();
                    }
                }));
    }

    @Override
    public void uploadMusic(int uid, String musicName, String singerName, String musicPath, String musicUrl) {
        // The View receives the whole BaseRespose, because the Model applies io_main instead of
        // handleResult.
        mRxManage.add(mModel.uploadMusic(uid, musicName, singerName, musicPath, musicUrl)
                .subscribe(new RxSubscriber<BaseRespose>(mContext,false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(BaseRespose baseRespose) {
                        // The View gets the response itself, not a success flag or payload taken
                        // out of it.
                        mView.uploadMusicSuccess(baseRespose);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        mView.showErrorTip(message);
                        mView.stopLoading();
                    }
                }));
    }
}
