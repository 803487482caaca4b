package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.SearchBean;

import rx.Observable;

import java.util.List;

/**
 * 描    述：发现页面contract
 */

public interface FoundContract {
    abstract class Presenter extends BasePresenter<View,Model>{
        /**
         * Page comes before userId. FriendListContract puts page and pageSize first and userId
         * last, so keep each contract's order.
         */
        public abstract void requestFoundDatas(int page,int userId);
    }

    interface Model extends BaseModel{
        Observable<List<SearchBean>> requestFoundDatas(int page,int userId);
    }

    interface View extends BaseView{
        /**
         * Gets the unwrapped search list from the Model.
         */
        void requestFoundDatasSuccess(List<SearchBean> searchBeens);
    }
}
