/*
 * Forwards local draft loading and deletion from the view to the model, and hands each result back
 * to the view as a list of draft lists. Both subscriptions are added to the inherited mRxManage
 * and give mContext to RxSubscriber.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import android.content.Context;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.ui.home.mvp.contract.DraftContract;

import java.util.List;

public class DraftPresenter extends DraftContract.Presenter {
    @Override
    public void loadLocalDrafts() {
        mRxManage.add((mModel.loadLocalDrafts(mContext))
                    .subscribe(new RxSubscriber<List<List<DraftsBean>>>(mContext,false) {
                        @Override
                        protected void _onNext(List<List<DraftsBean>> draftsBeen) {
                            mView.loadLocalDrafts(draftsBeen);
                        }

                        @Override
                        protected void _onError(String message, int code) {

                        }
                    }));
    }

    @Override
    public void delLocaDraft(List<DraftsBean> draftsBeen, Context context) {
        // The model receives the caller's context while the subscriber uses mContext. On success
        // the view gets the grouping the model returns, not the list that was passed in.
        mRxManage.add((mModel.delLocalDraft(draftsBeen,context)).subscribe(new RxSubscriber<List<List<DraftsBean>>>(mContext,false) {
            @Override
            protected void _onNext(List<List<DraftsBean>> been) {
                mView.delDraftSuccess(been);
            }

            @Override
            protected void _onError(String message, int code) {

            }
        }));
    }
}
