/*
 * Loads music data through the model: the list of music types, a page of hot music, and title
 * search results for a user. Each method subscribes through mRxManage and sends its list to its
 * own view method. On failure, loading is hidden and the server message is shown as a tip.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.main.mvp.contract.MusciTypeContract;

import java.util.List;

/**
 * Every request here shows the loading indicator in onStart. It is hidden once the result or an
 * error reaches the view.
 */
public class MusicTypePresenter extends MusciTypeContract.Presenter {
    @Override
    public void requestMusicType() {
        // No paging here: the model call takes no arguments.
        mRxManage.add(mModel.requestMusciTypes().subscribe(new RxSubscriber<List<MusicType>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<MusicType> musicTypes) {
                mView.requestMusicTypes(musicTypes);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestHotMusicList(int page) {
        // page is passed to the model unchanged, and only that page's list is delivered to
        // requestHotMusicList.
        mRxManage.add(mModel.requestHotMusicList(page).subscribe(new RxSubscriber<List<MusicBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<MusicBean> musics) {
                mView.requestHotMusicList(musics);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void researchMusicList(String title, int page, int uid) {
        // title, page and uid are forwarded as given, and the results go to
        // searchMusicListSuccess.
        mRxManage.add(mModel.researchMusicList(title,page,uid).subscribe(new RxSubscriber<List<MusicBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<MusicBean> musicBeen) {
                // In each method the list reaches the view before stopLoading, so the view already
                // has the data when the indicator is hidden.
                mView.searchMusicListSuccess(musicBeen);
                mView.stopLoading();
            }

            // The error code is unused; only the message is shown.
            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }
}
