/*
 * Fetches the follow list and the fans list for a pair of users, one page at a time, from the Api,
 * and unwraps each response to a list of BaseUser.
 */
package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.ui.main.mvp.contract.FansAndFocusContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * 描    述：粉丝页面model
 */

public class FanAndFocusModel implements FansAndFocusContract.Model {
    @Override
    public Observable<List<BaseUser>> getFollowList(int userId, int touserId, int page) {
        return Api.getDefault(1).getFollowList(userId, touserId, page)
                .map(new Func1<BaseRespose<List<BaseUser>>, BaseRespose<List<BaseUser>>>() {
                    @Override
                    public BaseRespose<List<BaseUser>> call(BaseRespose<List<BaseUser>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<BaseUser>> getFansList(int userId, int touserId, int page) {
        // Same steps as getFollowList, with the same argument order userId, touserId, page, but on
        // the fans request.
        return Api.getDefault(1).getFansList(userId, touserId, page)
                .map(new Func1<BaseRespose<List<BaseUser>>, BaseRespose<List<BaseUser>>>() {
                    @Override
                    public BaseRespose<List<BaseUser>> call(BaseRespose<List<BaseUser>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }
}
