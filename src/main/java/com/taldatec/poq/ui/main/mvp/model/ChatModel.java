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
     * RxHelper.handleResult unwraps the response to the DisturbBean itself. type goes before
     * userId, as in the contract.
     */
    @Override
    public Observable<DisturbBean> noMessageType(int type, int userId) {
        return Api.getDefault(1).getDisturb(type, userId)
                .compose(RxHelper.handleResult());

    }
}
