/*
 * Declares the feedback flow: the Presenter's feedback call carries the user id, message text and
 * phone number to the Model, and the server's response goes to the View's feedback callback.
 */
package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;

import rx.Observable;

public interface FeedbackContract {

    interface Model extends BaseModel {

        /**
         * Emits the whole response object, not an unwrapped payload.
         */
        Observable<BaseRespose> feedback(int uid,String content,String phone);
    }

    interface View extends BaseView {

        void feedback(BaseRespose result);

    }

    abstract static class Presenter extends BasePresenter<View, Model> {

        public abstract void feedback(int uid,String content,String phone);


    }
}
