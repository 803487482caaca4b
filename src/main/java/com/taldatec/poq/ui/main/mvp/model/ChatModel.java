package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.message.DisturbBean;
import com.taldatec.poq.ui.main.mvp.contract.ChatContract;

import rx.Observable;

/**
 * 描    述：聊天界面 Model层
 */

public class ChatModel implements ChatContract.Model {


    /**
     * RxHelper.handleResult unwraps the response to the DisturbBean itself. uid goes before
     * friendId, as in the contract.
     */
    @Override
    public Observable<DisturbBean> noMessageType(int uid, int friendId) {
        return Api.getDefault(1).getDisturb(uid, friendId)
                .compose(RxHelper.handleResult());

    }
}
