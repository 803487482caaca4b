/*
 * Loads a page of songs for a music type and user from the model and delivers it to the view's
 * requestNetMusicList.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.ui.home.mvp.contract.MusicTypeListContract;

import java.util.List;

public class MusicTypeListPresenter extends MusicTypeListContract.Presenter {
    @Override
    public void requestMusicListFromNet(int typeId, int page,boolean showDialog,int uid) {
        // showDialog only affects the RxSubscriber. The view's own loading indicator is shown
        // regardless and cleared on both success and error.
        mRxManage.add(mModel.getNetMusic(typeId,page,uid).subscribe(new RxSubscriber<List<MusicBean>>(mContext,showDialog) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<MusicBean> musicList) {

                // Each call delivers one page as its own list, and the indicator is cleared only
                // after the view has it.
                mView.requestNetMusicList(musicList);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                // On failure the indicator is cleared, but the view gets no list and no message,
                // so it keeps what it already shows.
                mView.stopLoading();
            }
        }));
    }


}
