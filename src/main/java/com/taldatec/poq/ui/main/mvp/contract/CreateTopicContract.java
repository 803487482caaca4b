package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.CreateTopicBean;

import rx.Observable;

/**
 * 描    述：创建话题contact
 */

public interface CreateTopicContract {


    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Needs userId, title and desc together; the Model forwards them to the request in this
         * order.
         */
        public abstract void createTopic(int userId, String title, String desc);
    }

    interface Model extends BaseModel {
        Observable<CreateTopicBean> createTopic(int userId, String title, String desc);
    }

    interface View extends BaseView {
        /**
         * Shares its name with the presenter's request method but receives the resulting bean
         * instead of request data.
         */
        void createTopic(CreateTopicBean bean);
    }
}
