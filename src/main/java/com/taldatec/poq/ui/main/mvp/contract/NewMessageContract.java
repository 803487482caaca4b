/*
 * Loads chat messages as NewMessageBean lists: initMessage does the first load and getMessage
 * pages further, and both results reach the View through its single getMessage callback.
 */
package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.message.NewMessageBean;

import rx.Observable;

import java.util.List;

/**
 * 描    述：新消息Contract
 */

public interface NewMessageContract {
    interface View extends BaseView {
        void getMessage(List<NewMessageBean> messageBeans);
    }

    interface Model extends BaseModel {
        Observable<List<NewMessageBean>> getMessage();

        Observable<List<NewMessageBean>> initMessage();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getMessage();

        /**
         * Call this before getMessage, because the Model sets up its conversation here.
         */
        public abstract void initMessage();
    }

}
