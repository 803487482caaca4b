package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.NoMessageType;

import rx.Observable;

import java.util.List;

/**
 * 描    述：消息免打扰页面
 */

public interface NoMessageContract {
    /**
     * Arguments go userId, type, state, add, and the Model's noMessaegType takes four ints in
     * the same positions.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void noMessageType(int userId, int type, int state, int add);
    }

    interface Model extends BaseModel {
        /**
         * The method name is spelled noMessaegType, unlike the presenter's noMessageType.
         */
        Observable<List<NoMessageType>> noMessaegType(int userId, int type, int state, int add);
    }

    interface View extends BaseView {
        void noMessageType(List<NoMessageType> types);
    }
}
