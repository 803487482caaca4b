package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.CreateTopicBean;
import com.taldatec.poq.ui.main.mvp.contract.CreateTopicContract;

import rx.Observable;

/**
 * 描    述：创建话题model
 */

public class CreateTopicModel implements CreateTopicContract.Model {
    /**
     * Forwards userId, title and desc in the contract's order. handleResult unwraps the response
     * to the CreateTopicBean.
     */
    @Override
    public Observable<CreateTopicBean> createTopic(int userId, String title, String desc) {

        return Api.getDefault(1).createTopic(userId, title, desc)
                .compose(RxHelper.handleResult());
    }
}
