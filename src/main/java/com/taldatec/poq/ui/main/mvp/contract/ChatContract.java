package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.message.DisturbBean;

import rx.Observable;

/**
 * 描    述：聊天界面Contract
 */

public interface ChatContract {
    /**
     * Arguments go uid first, then friendId. Since both are int, a swapped call still compiles.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void noMessageType(int uid, int friendId);
    }

    interface Model extends BaseModel {
        Observable<DisturbBean> noMessageType(int uid, int friendId);
    }

    interface View extends BaseView {
        /**
         * Receives the DisturbBean produced by the Model's noMessageType request.
         */
        void doNotDisturb(DisturbBean bean);
    }
}
