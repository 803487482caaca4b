package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.ui.main.mvp.contract.FriendListContract;

import rx.Observable;

import java.util.List;

public class FriendListModle implements FriendListContract.Model {
    /**
     * Arguments are forwarded in the contract's order, uid, fid, page. handleResult
     * unwraps the response to the user list.
     */
    @Override
    public Observable<List<BaseUser>> getFriendList(int uid, int fid, int page) {

        return Api.getDefault(1).getFriendList(uid, fid, page)
                .compose(RxHelper.handleResult());
    }
}
