/*
 * Requests the splash picture and reports the result to the view. A success passes the BannerBean
 * on, and a failure triggers a callback that carries no message or code. No loading indicator is
 * shown.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.bean.BannerBean;
import com.taldatec.poq.ui.main.mvp.contract.WelContract;

public class WelPresenter extends WelContract.Presenter {

    @Override
    public void requestSplashPic() {
        mRxManage.add(mModel.requestSplashPic().subscribe(new RxSubscriber<BannerBean>(mContext, false) {
            @Override
            protected void _onNext(BannerBean bannerBean) {
                mView.requestSplashPicSuucess(bannerBean);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.requestSplashPicFail();
            }
        }));
    }
}
