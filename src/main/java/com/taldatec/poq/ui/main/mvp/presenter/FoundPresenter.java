/*
 * Requests one page of SearchBean results for a user and passes them to requestFoundDatasSuccess.
 * The loading text shows from onStart until the list is delivered. On error, loading is hidden
 * instead and the server message is shown as a tip.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.main.mvp.contract.FoundContract;

import java.util.List;

public class FoundPresenter extends FoundContract.Presenter {
    @Override
    public void requestFoundDatas(int uid, int page) {
        mRxManage.add(mModel.requestFoundDatas(uid,page).subscribe(new RxSubscriber<List<SearchBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<SearchBean> searchBeans) {
                mView.requestFoundDatasSuccess(searchBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message,int code) {
                // Loading is hidden before the tip appears, and the error code is not used.
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }
}
