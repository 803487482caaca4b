/*
 * Requests the splash banner from the API and unwraps it with handleResult, so callers get an
 * Observable of BannerBean rather than the response wrapper.
 */
package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.BannerBean;
import com.taldatec.poq.ui.main.mvp.contract.WelContract;

import rx.Observable;

public class WelModel implements WelContract.Model {
    @Override
    public Observable<BannerBean> requestSplashPic() {
        return Api.getDefault(1).getSplashBanner()
                .compose(RxHelper.<BannerBean>handleResult());
    }
}
