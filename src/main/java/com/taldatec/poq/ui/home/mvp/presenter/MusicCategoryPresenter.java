/*
 * Requests the music category list from the model and passes it to the view as a list of category
 * lists, with no loading indicator.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.MusicCategory;
import com.taldatec.poq.ui.home.mvp.contract.MusicCategoryContract;

import java.util.List;

public class MusicCategoryPresenter extends MusicCategoryContract.Presenter {
    @Override
    public void requestCategoryList() {
        mRxManage.add(mModel.requestCategoryList().subscribe(new RxSubscriber<List<List<MusicCategory>>>(mContext,false) {
            @Override
            protected void _onNext(List<List<MusicCategory>> lists) {
                // The nested lists are handed over unchanged, so their grouping is decided by the
                // model.
                mView.getCategoryList(lists);
            }

            @Override
            protected void _onError(String message, int code) {

            }
        }));
    }

}
