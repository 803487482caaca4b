package com.taldatec.poq.ui.found.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.found.mvp.contract.MusicChooseContract;

import java.util.List;

/**
 * Every request is added to mRxManage. Requests that override onStart show the loading view there
 * and stop it after handing the list to the View, or on error.
 */
public class MusicChoosePresenter extends MusicChooseContract.Presenter {
    @Override
    public void researchMusicList(String keyword, int page, boolean isShowLoading, int uid) {
        mRxManage.add(mModel.researchMusicList(keyword, page, uid).subscribe(new RxSubscriber<List<MusicBean>>(mContext,isShowLoading) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<MusicBean> musicBeans) {
                mView.searchMusicListSuccess(musicBeans);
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
    public void requestRecommendList() {
        // Always asks the Model for page 1; callers cannot choose the page.
        mRxManage.add(mModel.requestRecommendList(1).subscribe(new RxSubscriber<List<MusicType>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<MusicType> musicTypes) {
                mView.getRecommendList(musicTypes);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
            }
        }));
    }

    @Override
    public void requestHotMusic(int page, int uid) {
        // Neither this nor requestCollection overrides onStart. No loading view is shown or
        // stopped for hot music or collections; the list is just handed to the View, an error
        // to showErrorTip.
        mRxManage.add(mModel.requestHotMusic(page, uid)
                .subscribe(new RxSubscriber<List<MusicBean>>(mContext,false) {
                    @Override
                    protected void _onNext(List<MusicBean> musicTypes) {
                        mView.getHotMusic(musicTypes);
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void requestCollection(int page, int uid) {
        // page and uid go to the Model unchanged.
        mRxManage.add(mModel.requestCollection(page, uid)
                .subscribe(new RxSubscriber<List<MusicBean>>(mContext,false) {
                    @Override
                    protected void _onNext(List<MusicBean> musicTypes) {
                        mView.getCollection(musicTypes);
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        mView.showErrorTip(message);
                    }
                }));
    }
}
