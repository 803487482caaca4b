package com.taldatec.poq.ui.home.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.home.mvp.contract.MusicListContract;

import java.util.List;

public class MusicListPresenter extends MusicListContract.Presenter {
    @Override
    public void requestMusicType(int page) {
        // Loads the song sheets of that page behind the loading indicator. On failure the view
        // receives only the message text, not the code.
        mRxManage.add(mModel.requestMusicTypes(page).subscribe(new RxSubscriber<List<MusicType>>(mContext,false) {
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
                mView.onError(message);
            }
        }));
    }

    @Override
    public void requestMusicCategory(int categoryId, int page) {
        // Loads that page of categoryId without the loading indicator. Results go to the same
        // requestMusicTypes view method as the unfiltered request.
        mRxManage.add(mModel.requestMusicCategory(categoryId,page).subscribe(new RxSubscriber<List<MusicType>>(mContext,false){
            @Override
            protected void _onNext(List<MusicType> musicTypes) {
                mView.requestMusicTypes(musicTypes);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.onError(message);
            }
        }));
    }

}
