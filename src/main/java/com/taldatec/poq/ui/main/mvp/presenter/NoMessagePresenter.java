/*
 * Requests message types for a user with the given type, state and add values, and shows loading
 * text while the request runs. The subscription is added to mRxManage. Both _onNext and _onError
 * call stopLoading, so each showLoading from onStart is matched.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.NoMessageType;
import com.taldatec.poq.ui.main.mvp.contract.NoMessageContract;

import java.util.List;

/**
 * Loads the list of message types for one user.
 */
public class NoMessagePresenter extends NoMessageContract.Presenter {
    @Override
    public void noMessageType(int userId, int type, int state, int add) {
        mRxManage.add(mModel.noMessaegType(userId, type, state, add)
                .subscribe(new RxSubscriber<List<NoMessageType>>(mContext, false) {
                    @Override
                    public void onStart() {
                        // super.onStart() runs first, so RxSubscriber's own onStart behaviour
                        // comes before the loading text is shown.
                        super.onStart();
                        mView.showLoading(mContext.getString(R.string.loading));
                    }

                    @Override
                    protected void _onNext(List<NoMessageType> noList) {
                        // The list goes to the view unchecked, so a null emission reaches
                        // noMessageType as null.
                        mView.noMessageType(noList);
                        mView.stopLoading();
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // On failure only the loading state is cleared; the message and code are
                        // not passed on.
                        mView.stopLoading();
                    }
                }));
    }
}
