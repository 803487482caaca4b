/*
 * Passes userId, type, state and add to the Api's requestNoMessageType in that order and unwraps
 * the response to a list of NoMessageType.
 */
package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.NoMessageType;
import com.taldatec.poq.ui.main.mvp.contract.NoMessageContract;

import rx.Observable;

import java.util.List;

/**
 * 描    述：消息免打扰页面
 */

public class NoMessageModel implements NoMessageContract.Model {

    @Override
    public Observable<List<NoMessageType>> noMessaegType(int userId, int type, int state, int add) {
        return Api.getDefault(1).requestNoMessageType(userId, type, state, add)
                .compose(RxHelper.handleResult());
    }
}
